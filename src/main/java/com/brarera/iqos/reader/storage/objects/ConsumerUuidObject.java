package com.brarera.iqos.reader.storage.objects;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Maps a consumer id, the Realm primary key, to its anonymized form. Both values are set once
 * through the two-argument constructor, because the class has no setters.
 */
public class ConsumerUuidObject extends RealmObject {

	@PrimaryKey
	private String consumerId;

	private String anonymizedConsumerId;

	/**
	 * Empty constructor that Realm uses to create instances.
	 */
	public ConsumerUuidObject() {
	}

	public ConsumerUuidObject(String consumerId,String anonymizedConsumerId) {
		this.consumerId = consumerId;
		this.anonymizedConsumerId = anonymizedConsumerId;
	}

	public String getConsumerId(){
		return consumerId;
	}

	public String getAnonymizedConsumerId(){
		return anonymizedConsumerId;
	}

}
