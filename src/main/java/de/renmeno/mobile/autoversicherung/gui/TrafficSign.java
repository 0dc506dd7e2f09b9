/*
 * Value holder for a traffic sign whose display name is the code without its last underscore part.
 */
package de.renmeno.mobile.autoversicherung.gui;

final class TrafficSign {
	String name;
	String imageName;
	private String code;

	public TrafficSign(String code, String imageName) {
		this.code = code;
		int lastUnderscore = code.lastIndexOf("_");

		// For example, the code "a_b_c" gives the name "a_b"; a code without any underscore makes
		// substring throw.
		this.name = code.substring(0, lastUnderscore);

		this.imageName = imageName;
	}

	public final String getImageName() {
		return imageName;
	}
}
