package com.unity3d.player;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Unity engine's UnityPlayer (the engine is not rebuilt here): UnitySendMessage
 * prints the message it would deliver to a GameObject and keeps it in {@link #SENT}.
 */
public class UnityPlayer {
	public static final List<String> SENT = new ArrayList<String>();

	public static void UnitySendMessage(String object, String method, String message) {
		String line = object + "." + method + "(" + message + ")";
		SENT.add(line);
		System.out.println("UnitySendMessage " + line);
	}
}
