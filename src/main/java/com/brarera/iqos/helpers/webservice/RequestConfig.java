/*
 * Describes one web request: URL, HTTP method, flags, response parser and read timeout. Instances
 * come only from the nested Builder, which writes straight into a single config object and returns
 * that same object from build. The URL is given either as one full URL or as a service plus a
 * relative URL, and the builder rejects mixing the two. Defaults are GET and a 60000 ms timeout.
 * ConnectionTask reads the URL, method, timeout, binary and webContent values; the other values
 * are only stored and exposed here.
 */
package com.brarera.iqos.helpers.webservice;

import com.obdefen.support.webservices.ResponseParser;
import com.obdefen.support.webservices.WebServiceRequest;
import com.brarera.iqos.data.service.ServiceType;

public class RequestConfig{

    private String url;
    private WebServiceRequest.HttpMethod method = WebServiceRequest.HttpMethod.GET;
    private boolean authenticated;
    private boolean offlineAllowed;
    private boolean secure;
    private boolean background;
    private boolean webContent;
    private boolean binary;
    private ResponseParser parser;
    /**
     * 60 * 1000 = 60000 ms; ConnectionTask uses it as the read timeout.
     */
    private int timeout = 60 * 1000;

    private RequestConfig(){

    }

    public String getUrl(){
        return url;
    }

    public WebServiceRequest.HttpMethod getMethod(){
        return method;
    }

    public boolean isAuthenticated(){
        return authenticated;
    }


    public boolean isOfflineAllowed(){
        return offlineAllowed;
    }


    public boolean isSecure(){
        return secure;
    }


    public boolean isBackground(){
        return background;
    }


    public boolean isWebContent(){
        return webContent;
    }


    public boolean isBinary(){
        return binary;
    }


    public ResponseParser getParser(){
        return parser;
    }


    public int getTimeout(){
        return timeout;
    }

    public static class Builder{

        /**
         * Builder setters write into this one instance; build hands the same instance back.
         */
        private RequestConfig config;
        private ServiceType service;
        private String relativeUrl;

        public Builder(){
            config = new RequestConfig();
        }


        public Builder setService(ServiceType service){
            // Once setFullUrl has run, a service or relative URL is refused with an
            // IllegalArgumentException.
            if(config.url != null){
                throw new IllegalArgumentException("Full URL was already set");
            }
            this.service = service;
            return this;
        }

        public Builder setRelativeUrl(String relativeUrl){
            if(config.url != null){
                throw new IllegalArgumentException("Full URL was already set");
            }
            this.relativeUrl = relativeUrl;
            return this;
        }

        public Builder setMethod(WebServiceRequest.HttpMethod method){
            config.method = method;
            return this;
        }


        public Builder setAuthenticated(boolean authenticated){
            config.authenticated = authenticated;
            return this;
        }

        public Builder setOfflineAllowed(boolean offlineAllowed){
            config.offlineAllowed = offlineAllowed;
            return this;
        }

        public Builder setSecure(boolean secure){
            config.secure = secure;
            return this;
        }


        public Builder setBackground(boolean background){
            config.background = background;
            return this;
        }


        public Builder setWebContent(boolean webContent){
            config.webContent = webContent;
            return this;
        }

        public Builder setBinary(boolean binary){
            config.binary = binary;
            return this;
        }

        public Builder setParser(ResponseParser parser){
            config.parser = parser;
            return this;
        }

        public Builder setTimeout(int timeout){
            config.timeout = timeout;
            return this;
        }

        public Builder setFullUrl(String url){
            // The reverse rule also holds: once a service or relative URL is set, a full URL is
            // refused.
            if(service != null || relativeUrl != null){
                throw new IllegalArgumentException("RRPService or relative URL was already set");
            }
            config.url = url;
            return this;
        }

        public RequestConfig build(){
            // Without a full URL, the URL is the service base joined to the relative path with no
            // separator added, e.g. "x/" and "y" give "x/y", so the slash must be in one of the
            // parts.
            if(config.url == null){
                config.url = service.getBaseUrl() + relativeUrl;
            }
            return config;
        }
    }
}
