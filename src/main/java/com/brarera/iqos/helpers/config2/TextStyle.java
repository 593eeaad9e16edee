/*
 * Holds a text style mapped by Gson (font, size string, color, bold, italic and underline flags,
 * and spacing values) together with static scale factors. The public static scale fields can be
 * reassigned, and each ratio divides one of them by a fixed private reference value. Both start
 * with the same value, so every ratio is 1.0 until new scales are assigned.
 */
package com.brarera.iqos.helpers.config2;

import com.google.gson.annotations.SerializedName;

public class TextStyle {
    public static double scaleWidth = 4.85;
    public static double defaultScale = 1.0f;
    public static double scaleHeight = 17.23561134873512;
    public static double scaleDiagonal = 6.348812650323055;
    /**
     * Reference values that the public scales are divided by; they are never reassigned here.
     */
    private static double referenceWidth = 4.85;
    private static double referenceHeight = 17.23561134873512;
    private static double referenceDiagonal = 6.348812650323055;

    @SerializedName("font")
    private String font;

    @SerializedName("size")
    private String size;

    @SerializedName("color")
    private String color;

    @SerializedName("bold")
    private boolean bold;

    @SerializedName("italic")
    private boolean italic;

    @SerializedName("underline")
    private boolean underline;

    @SerializedName("spacing")
    private int spacing;

    @SerializedName("lineSpacing")
    private float lineSpacing;

    @SerializedName("letterSpacing")
    private float letterSpacing;

    @SerializedName("line")
    private int line;

    private float fontScale = 0f;

    public TextStyle() {
    }

    public int getSpacing() {
        return spacing;
    }

    public int getLine() {
        return line;
    }

    public String getFont() {
        return font;
    }

    public static double getWidthScale() {
        return scaleWidth / referenceWidth;
    }

    /**
     * With scaleWidth 3.88 the ratio is 0.8 and the method returns about 0.894. With 5.82 the
     * ratio is 1.2 and is returned unchanged.
     */
    public static double getAdjustedScale() {
        double pScaleA = scaleWidth / referenceWidth;

        // Downscaling is softened by taking the square root
        return pScaleA < 1.0d ? Math.sqrt(pScaleA) : pScaleA;
    }

    public static double getHeightScale() {
        double pScaleA = scaleHeight / referenceHeight;
        return pScaleA;
    }

    /**
     * size must hold an integer string: "40" gives 18.0. A null or non-numeric size makes parseInt
     * throw NumberFormatException.
     */
    public float getFontSize() {
        return Integer.parseInt(size) * 0.45f;
    }

    public String getColor() {
        return color;
    }

    public boolean isBold() {
        return bold;
    }

    public boolean isItalic() {
        return italic;
    }

    public boolean isUnderline() {
        return underline;
    }

    public float getLineSpacing() {
        return lineSpacing;
    }

    public float getLetterSpacing() {
        return letterSpacing;
    }
}
