/*
 * Holds static soft-keyboard helpers and two enum lists, one of virtual-key actions and one of
 * keyboard keys. The InputMethodManager is fetched once, when the class is initialized, from the
 * application context, so iRidiumApplication.getAppContext must already return a context by the
 * first use of iRKey. Both toggle methods check it for null and only log when it is missing.
 * RestartInput records the requested keyboard kind in mKeyBoardType, one of the KEYBOARD_
 * constants, and then restarts input on IridiumView.mView.
 */
package com.welnetra.workdata;

import android.content.Context;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

public class iRKey 
{	
  private static String TAG = "iRidium";
  
  /**
   * Constants take ordinals from 0 upward in the order written, starting with VKA_NONE. Inserting
   * or reordering constants shifts the ordinal of every later one.
   */
  public enum mAction
  {
  	VKA_NONE,
    VKA_INSERT_TEXT ,
    VKA_ENTER ,
    VKA_UP ,
    VKA_DOWN ,
    VKA_LEFT ,
    VKA_RIGHT ,
    VKA_DELETE ,
    VKA_CLEAR ,
    VKA_ABORT ,
    VKA_EXIT ,
    VKA_NEXT ,
    VKA_PREVIOUS ,
    VKA_HOME ,
    VKA_END ,
    VKA_INSERT ,
    VKA_BANK_1_LOCKING_SELECT ,
    VKA_BANK_2_LOCKING_SELECT ,
    VKA_BANK_3_LOCKING_SELECT ,
    VKA_BANK_4_LOCKING_SELECT ,
    VKA_BANK_5_LOCKING_SELECT ,
    VKA_BANK_1_MOMENTARY_SELECT ,
    VKA_BANK_2_MOMENTARY_SELECT ,
    VKA_BANK_3_MOMENTARY_SELECT ,
    VKA_BANK_4_MOMENTARY_SELECT ,
    VKA_BANK_5_MOMENTARY_SELECT ,
    VKA_PAGE_UP ,
    VKA_PAGE_DOWN ,
    VKA_FUNCTION ,
    VKA_CTRL ,
    VKA_ALT ,
    VKA_SCANCODE
  }
  /**
   * Ordinals follow the written order from IVK_NONE at 0, so reordering changes ordinal() for all
   * later keys.
   */
  public enum mKey
  {  
    IVK_NONE,
    IVK_ESCAPE_KEY ,
    IVK_1_KEY ,
    IVK_2_KEY ,
    IVK_3_KEY ,
    IVK_4_KEY ,
    IVK_5_KEY ,
    IVK_6_KEY ,
    IVK_7_KEY ,
    IVK_8_KEY ,
    IVK_9_KEY ,
    IVK_0_KEY ,
    IVK_MINUS_KEY ,
    IVK_EQUAL_KEY ,
    IVK_BACKSPACE_KEY ,
    IVK_TAB_KEY ,
    IVK_Q_KEY ,
    IVK_W_KEY ,
    IVK_E_KEY ,
    IVK_R_KEY ,
    IVK_T_KEY ,
    IVK_Y_KEY ,
    IVK_U_KEY ,
    IVK_I_KEY ,
    IVK_O_KEY ,
    IVK_P_KEY ,
    IVK_BRACKET_LEFT_KEY ,
    IVK_BRACKET_RIGHT_KEY ,
    IVK_RETURN_KEY ,
    IVK_CONTROL_LEFT_KEY ,
    IVK_A_KEY ,
    IVK_S_KEY ,
    IVK_D_KEY ,
    IVK_F_KEY ,
    IVK_G_KEY ,
    IVK_H_KEY ,
    IVK_J_KEY ,
    IVK_K_KEY ,
    IVK_L_KEY ,
    IVK_SEMICOLON_KEY ,
    IVK_APOSTROPHE_KEY ,
    IVK_GRAVE_KEY ,
    IVK_SHIFT_LEFT_KEY ,
    IVK_BACKSLASH_KEY ,
    IVK_Z_KEY ,
    IVK_X_KEY ,
    IVK_C_KEY ,
    IVK_V_KEY ,
    IVK_B_KEY ,
    IVK_N_KEY ,
    IVK_M_KEY ,
    IVK_COMMA_KEY ,
    IVK_PERIOD_KEY ,
    IVK_SLASH_KEY ,
    IVK_SHIFT_RIGHT_KEY ,
    IVK_KEYPAD_MULTIPLY_KEY ,
    IVK_ALT_LEFT_KEY ,
    IVK_SPACE_KEY ,
    IVK_CAPS_LOCK_KEY ,
    IVK_F1_KEY ,
    IVK_F2_KEY ,
    IVK_F3_KEY ,
    IVK_F4_KEY ,
    IVK_F5_KEY ,
    IVK_F6_KEY ,
    IVK_F7_KEY ,
    IVK_F8_KEY ,
    IVK_F9_KEY ,
    IVK_F10_KEY ,
    IVK_KEYPAD_NUM_LOCK_KEY ,
    IVK_SCOLL_LOCK_KEY ,
    IVK_KEYPAD_7_KEY ,
    IVK_KEYPAD_8_KEY ,
    IVK_KEYPAD_9_KEY ,
    IVK_KEYPAD_SUBTRACT_KEY ,
    IVK_KEYPAD_4_KEY ,
    IVK_KEYPAD_5_KEY ,
    IVK_KEYPAD_6_KEY ,
    IVK_KEYPAD_ADD_KEY ,
    IVK_KEYPAD_1_KEY ,
    IVK_KEYPAD_2_KEY ,
    IVK_KEYPAD_3_KEY ,
    IVK_KEYPAD_0_KEY ,
    IVK_KEYPAD_PERIOD_KEY ,
    IVK_F11_KEY ,
    IVK_F12_KEY ,
    IVK_KEYPAD_ENTER_KEY ,
    IVK_CONTROL_RIGHT_KEY ,
    IVK_KEYPAD_DIVIDE_KEY ,
    IVK_PRINT_SCREEN_KEY ,
    IVK_ALT_RIGHT_KEY ,
    IVK_HOME_KEY ,
    IVK_UP_KEY ,
    IVK_PAGE_UP_KEY ,
    IVK_LEFT_KEY ,
    IVK_RIGHT_KEY ,
    IVK_END_KEY ,
    IVK_DOWN_KEY ,
    IVK_PAGE_DOWN_KEY ,
    IVK_INSERT_KEY ,
    IVK_DELETE_KEY ,
    IVK_PAUSE_KEY ,
    IVK_WINDOWS_LEFT_KEY ,
    IVK_WINDOWS_RIGHT_KEY
  }
  
  
  private static InputMethodManager imm = (InputMethodManager)iRidiumApplication.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
  
  /**
   * Starts as KEYBOARD_NONE and within this class changes only through RestartInput. Because it is
   * a public static field, any other code can also read or write it.
   */
  public static int mKeyBoardType = 0;
  
  public static final int  KEYBOARD_NONE    = 0; 
  public static final int  KEYBOARD_REGULAR = 1;
  public static final int  KEYBOARD_NUMERIC = 2;
  public static final int  KEYBOARD_SMART   = 3;
  public static final int  KEYBOARD_VOICE   = 4;
  
  public static void toggleKeyboardForced()
  {
    if (imm != null)
    {
      // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, unlike the implicit
      // toggle below.
      imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.SHOW_FORCED);
    }
    else
    {
      Log.e(TAG, "Miss InputMethodManager");
    }
  }
  public static void toggleKeyboard()
  {
    if (imm != null)
    {
      // SHOW_IMPLICIT marks the show as implicit, so the system may hide the keyboard again on its
      // own.
      imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.SHOW_IMPLICIT);
    }
    else
    {
      Log.e(TAG, "Miss InputMethodManager");
    }
  }

  public static void RestartInput(final int inType)
  {
    // The type is stored before restartInput, so code that reads it while the input connection is
    // rebuilt sees the new value.
    mKeyBoardType = inType;
    
    imm.restartInput(IridiumView.mView);
  }
}
