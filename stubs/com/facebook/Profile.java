/*
 * Stand-in for the Facebook Android SDK (sign-in and share service): the signed-in user's profile, the current one kept for the process.
 */
package com.facebook;

import android.net.Uri;

public class Profile {
	private static Profile current;

	private final String id;
	private final String firstName;
	private final String middleName;
	private final String lastName;
	private final String name;
	private final Uri linkUri;

	public Profile(String id, String firstName, String middleName, String lastName, String name, Uri linkUri) {
		this.id = id;
		this.firstName = firstName;
		this.middleName = middleName;
		this.lastName = lastName;
		this.name = name;
		this.linkUri = linkUri;
	}

	public static synchronized Profile getCurrentProfile() {
		return current;
	}

	public static synchronized void setCurrentProfile(Profile profile) {
		current = profile;
	}

	public String getId() {
		return id;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getMiddleName() {
		return middleName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getName() {
		return name;
	}

	public Uri getLinkUri() {
		return linkUri;
	}

	/**
	 * Builds the address from linkUri; the Facebook SDK builds it from the user id on its Graph
	 * API host instead.
	 */
	public Uri getProfilePictureUri(int width, int height) {
		return linkUri.buildUpon().appendPath("picture").appendQueryParameter("width", String.valueOf(width))
				.appendQueryParameter("height", String.valueOf(height)).build();
	}
}
