package com.ed;

/** Stand-in for the Migu SDK's scrolling announcement: it shows the text on standard output. */
public class ScollText {
	public static void showAnmt(String text) {
		System.out.println("Announcement: " + text);
	}
}
