/*
 * Shared integer codes for orientations, section states, render commands and dialog IDs. Each
 * group is numbered from 1, so 0 matches no code in any group.
 */
package com.welnetra.workdata;

public class iDef 
{
	static public final int IR_ORIENT_PORTRAIT = 1;
	static public final int IR_ORIENT_PORTRAIT_UPSIDE_DOWN = 2;
	static public final int IR_ORIENT_LANDSCAPE_LEFT = 3;
	static public final int IR_ORIENT_LANDSCAPE_RIGHT = 4;
	static public final int IR_ORIENT_FACE_UP = 5;
	static public final int IR_ORIENT_FACE_DOWN = 6;

	static public final int SCT_STOP_SECTION = 1;
	static public final int SCT_WORK_SECTION = 2;

	/**
	 * The render command codes run from 1 to 5; a new command needs a value that does not clash
	 * with these.
	 */
	static public final int RENDER_REDRAW = 1;
	static public final int RENDER_DEINIT = 2;
	static public final int RENDER_RELOAD = 3;
	static public final int RENDER_STOP = 4;
	static public final int RENDER_CHANGE_ROTATION = 5;
	
	static public final int DIALOG_EXIT_PROGRAMM = 1;
	static public final int DIALOG_RELOAD_PROGRESS = 2;
	static public final int DIALOG_ENTER_PIN = 3;
	static public final int DIALOG_WRONG_SETTINGS = 4;
	static public final int DIALOG_WRONG_PIN = 5;
}
