/*
 * Builds a four-row letter keyboard inside its constructor: a row of digits, then three letter
 * rows filled in order from a flat array, with caps, space and delete keys placed among them. Two
 * index counters step through the digit and letter arrays as each key is made, so the order of the
 * addKey calls decides which character goes where. The caps key's listener flips a shared
 * uppercase flag and rewrites the text and value of every key that getCacheKeys returns. A
 * separate helper gives a short device vibration.
 */
package com.symetor.keyboard.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.symetor.keyboard.keys.DrawableLoader;
import com.symetor.keyboard.keys.FnKey;
import com.symetor.keyboard.keys.Key;
import com.symetor.keyboard.keys.KeyBoardView;
import com.symetor.keyboard.keys.KeyRow;
import com.symetor.keyboard.keys.LetterKey;

/**
 * 字母键盘
 */
public class LetterKeyBoardView extends KeyBoardView {

	/**
	 * Letters in QWERTY order, used as 10 + 9 + 7 = 26 keys across rows two to four, so every
	 * entry is used exactly once; adding one more letter key without adding an entry would index
	 * past the end.
	 */
	private String[] letters = {"q", "w", "e", "r", "t", "y", "u", "i", "o", "p",
  		"a", "s", "d", "f", "g", "h", "j", "k", "l",
  		"z", "x", "c", "v", "b", "n", "m",};
	private String[] digits = {"1","2","3","4","5","6","7","8","9","0"};
	/**
	 * Read-then-advance cursors into the letter and digit arrays, moved forward once by each key
	 * built below.
	 */
	int letterIndex = 0;
    int digitIndex = 0;

	/**
	 * Starts false to match the lowercase letters in the array; the caps listener keeps it in step
	 * with the key labels.
	 */
	private boolean upperCase = false;

	LinearLayout.LayoutParams layoutParams;
	Vibrator vibrator;

	public LetterKeyBoardView(Context context) {
		super(context);
		setOrientation(VERTICAL);

		{
			// Resets both cursors so that the key sequence always starts at "q" and "1".
			letterIndex = 0;digitIndex = 0;
//		第一排数字键区
            KeyRow row1 = new KeyRow(getContext());
            // Java evaluates arguments left to right, so the plain read and the post-increment
            // both see the same element; the first call passes "1" twice and leaves digitIndex at
            // 1.
            row1.addKey(setupDigitKey(new LetterKey(getContext(), digits[digitIndex], digits[digitIndex++], 0, 1)));
            row1.addKey(setupDigitKey(new LetterKey(getContext(), digits[digitIndex], digits[digitIndex++], 0, 1)));
            row1.addKey(setupDigitKey(new LetterKey(getContext(), digits[digitIndex], digits[digitIndex++], 0, 1)));
            row1.addKey(setupDigitKey(new LetterKey(getContext(), digits[digitIndex], digits[digitIndex++], 0, 1)));
            row1.addKey(setupDigitKey(new LetterKey(getContext(), digits[digitIndex], digits[digitIndex++], 0, 1)));
            row1.addKey(setupDigitKey(new LetterKey(getContext(), digits[digitIndex], digits[digitIndex++], 0, 1)));
            row1.addKey(setupDigitKey(new LetterKey(getContext(), digits[digitIndex], digits[digitIndex++], 0, 1)));
            row1.addKey(setupDigitKey(new LetterKey(getContext(), digits[digitIndex], digits[digitIndex++], 0, 1)));
            row1.addKey(setupDigitKey(new LetterKey(getContext(), digits[digitIndex], digits[digitIndex++], 0, 1)));
            // The tenth call uses "0" and leaves digitIndex at 10, the length of digits.
            row1.addKey(setupDigitKey(new LetterKey(getContext(), digits[digitIndex], digits[digitIndex++], 0, 1)));
			addView(row1);

//		字母键区
			KeyRow row2 = new KeyRow(getContext());
            // Row two takes letters[0] through letters[9], "q" through "p", leaving letterIndex at
            // 10.
            row2.addKey(setupLetterKey(new LetterKey(getContext(), letters[letterIndex], letters[letterIndex++], 0, 1)));
            row2.addKey(setupLetterKey(new LetterKey(getContext(), letters[letterIndex], letters[letterIndex++], 0, 1)));
            row2.addKey(setupLetterKey(new LetterKey(getContext(), letters[letterIndex], letters[letterIndex++], 0, 1)));
            row2.addKey(setupLetterKey(new LetterKey(getContext(), letters[letterIndex], letters[letterIndex++], 0, 1)));
            row2.addKey(setupLetterKey(new LetterKey(getContext(), letters[letterIndex], letters[letterIndex++], 0, 1)));
            row2.addKey(setupLetterKey(new LetterKey(getContext(), letters[letterIndex], letters[letterIndex++], 0, 1)));
            row2.addKey(setupLetterKey(new LetterKey(getContext(), letters[letterIndex], letters[letterIndex++], 0, 1)));
            row2.addKey(setupLetterKey(new LetterKey(getContext(), letters[letterIndex], letters[letterIndex++], 0, 1)));
            row2.addKey(setupLetterKey(new LetterKey(getContext(), letters[letterIndex], letters[letterIndex++], 0, 1)));
            row2.addKey(setupLetterKey(new LetterKey(getContext(), letters[letterIndex], letters[letterIndex++], 0, 1)));
            addView(row2);
		}

		{
//		大小写切换键及字母键
            KeyRow row3 = new KeyRow(getContext());
            Drawable upCase = DrawableLoader.loadDrawable("up_case.png");
            Drawable upCasePress = DrawableLoader.loadDrawable("up_case_press.png");
            // Kept in a local variable because its click listener is attached only after all rows
            // exist; it has empty text and a null value and sends KEYCODE_CAPS_LOCK.
            Key caseKey = new FnKey(getContext(),"", null, KeyEvent.KEYCODE_CAPS_LOCK, 1, upCase, upCasePress);
            row3.addKey(caseKey);
            // Continues from letterIndex 10, so this row gets "a" through "l" (indices 10 to 18).
            row3.addKey(setupLetterKey(new LetterKey(getContext(), letters[letterIndex], letters[letterIndex++], 0, 1)));
            row3.addKey(setupLetterKey(new LetterKey(getContext(), letters[letterIndex], letters[letterIndex++], 0, 1)));
            row3.addKey(setupLetterKey(new LetterKey(getContext(), letters[letterIndex], letters[letterIndex++], 0, 1)));
            row3.addKey(setupLetterKey(new LetterKey(getContext(), letters[letterIndex], letters[letterIndex++], 0, 1)));
            row3.addKey(setupLetterKey(new LetterKey(getContext(), letters[letterIndex], letters[letterIndex++], 0, 1)));
            row3.addKey(setupLetterKey(new LetterKey(getContext(), letters[letterIndex], letters[letterIndex++], 0, 1)));
            row3.addKey(setupLetterKey(new LetterKey(getContext(), letters[letterIndex], letters[letterIndex++], 0, 1)));
            row3.addKey(setupLetterKey(new LetterKey(getContext(), letters[letterIndex], letters[letterIndex++], 0, 1)));
            row3.addKey(setupLetterKey(new LetterKey(getContext(), letters[letterIndex], letters[letterIndex++], 0, 1)));
            addView(row3);

            KeyRow row4 = new KeyRow(getContext());
            Drawable space = DrawableLoader.loadDrawable("letter_space.png");
            Drawable spacePress = DrawableLoader.loadDrawable("letter_space_press.png");
            // Space is built directly rather than through setupLetterKey; it shows no text, has "
            // " as its value and passes 0.95 where letter keys pass 1.
            row4.addKey(new LetterKey(getContext(), "", " ", KeyEvent.KEYCODE_SPACE, (float) 0.95, space, spacePress));
            // The last seven letters, "z" through "m" (indices 19 to 25), bring letterIndex to 26
            // and use up the array.
            row4.addKey(setupLetterKey(new LetterKey(getContext(), letters[letterIndex], letters[letterIndex++], 0, 1)));
            row4.addKey(setupLetterKey(new LetterKey(getContext(), letters[letterIndex], letters[letterIndex++], 0, 1)));
            row4.addKey(setupLetterKey(new LetterKey(getContext(), letters[letterIndex], letters[letterIndex++], 0, 1)));
            row4.addKey(setupLetterKey(new LetterKey(getContext(), letters[letterIndex], letters[letterIndex++], 0, 1)));
            row4.addKey(setupLetterKey(new LetterKey(getContext(), letters[letterIndex], letters[letterIndex++], 0, 1)));
            row4.addKey(setupLetterKey(new LetterKey(getContext(), letters[letterIndex], letters[letterIndex++], 0, 1)));
            row4.addKey(setupLetterKey(new LetterKey(getContext(), letters[letterIndex], letters[letterIndex++], 0, 1)));
            Drawable delete = DrawableLoader.loadDrawable("letter_delete.png");
            Drawable deletePress = DrawableLoader.loadDrawable("letter_delete_press.png");
            // Delete is an FnKey with a null value that sends KEYCODE_DEL, with the same 0.95 as
            // the space key at the other end of the row.
            row4.addKey(new FnKey(getContext(),"", null, KeyEvent.KEYCODE_DEL, (float) 0.95, delete, deletePress));
            addView(row4);


            caseKey.setPrivateOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i("keyboard-testing", "mIsUpper: " + upperCase);
                    // Logged before toggling, so the log shows the state before the press; the new
                    // value then drives both the relabelling below and the swap of the caps key's
                    // two image names.
                    upperCase = !upperCase;
                    for (Key k : getCacheKeys()) {
                        String text = k.getText().toString();
                        String code = k.getValue().toString();
                        // Text and value are both converted with the default-locale case methods;
                        // for example "q"/"q" becomes "Q"/"Q" when turning on, and characters
                        // without case, such as digits, stay as they are.
                        k.setTextAndValue(upperCase ? text.toUpperCase() : text.toLowerCase(), upperCase ? code.toUpperCase() : code.toLowerCase());
                    }
                    ((Key) v).setBackgrounds(upperCase ? "up_case_press.png" : "up_case.png",
                            upperCase ? "up_case.png" : "up_case_press.png");
                }
            });

		}


	}

	/**
	 * Looks up the system Vibrator from the given context on each call, stores it in the field and
	 * vibrates for 60 milliseconds.
	 */
	public void vibrate2(Context context) {
		vibrator = (android.os.Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(60);
	}

}
