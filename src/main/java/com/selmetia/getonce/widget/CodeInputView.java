/*
 * Four single-character boxes that together form one code entry, each with an underline view at
 * the same index. Text watchers move focus to the next empty box when a box receives a character,
 * and report the joined string through CallBack once all four hold one character. Key listeners
 * handle delete by clearing the current box or, if it is empty, the previous one and stepping
 * focus back. Reports reach the caller only after setCallBack has set a callback.
 */
package com.selmetia.getonce.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.selmetia.getonce.R;

import java.util.ArrayList;

public class CodeInputView extends LinearLayout {
    private EditText editText1;
    private EditText editText2;
    private EditText editText3;
    private EditText editText4;
    /**
     * Filled in box order in initView and parallel to lines; index i in either list is the same
     * slot, and the watchers and key listeners use that index.
     */
    private final ArrayList<EditText> editTexts = new ArrayList<>();
    private final ArrayList<View> lines = new ArrayList<>();
    private CallBack mCallBack;
    /**
     * Echoed back in inputFinish; the value 1 also makes the view clear its boxes after each
     * report.
     */
    private int mType;

    public CodeInputView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void focusFirstEdit() {
        setIndexFocus(0);
    }

    private void initView() {
        inflate(getContext(), R.layout.view_code_input_new, this);
        editText1 = findViewById(R.id.edit_1);
        editText2 = findViewById(R.id.edit_2);
        editText3 = findViewById(R.id.edit_3);
        editText4 = findViewById(R.id.edit_4);
        editTexts.clear();
        editTexts.add(editText1);
        editTexts.add(editText2);
        editTexts.add(editText3);
        editTexts.add(editText4);

        View line_1 = findViewById(R.id.edit_line_1);
        View line_2 = findViewById(R.id.edit_line_2);
        View line_3 = findViewById(R.id.edit_line_3);
        View line_4 = findViewById(R.id.edit_line_4);
        lines.add(line_1);
        lines.add(line_2);
        lines.add(line_3);
        lines.add(line_4);

        editText1.addTextChangedListener(new MyTextWatcher(0));
        editText2.addTextChangedListener(new MyTextWatcher(1));
        editText3.addTextChangedListener(new MyTextWatcher(2));
        editText4.addTextChangedListener(new MyTextWatcher(3));
        editText1.setOnKeyListener(new MyKeyListener(0));
        editText2.setOnKeyListener(new MyKeyListener(1));
        editText3.setOnKeyListener(new MyKeyListener(2));
        editText4.setOnKeyListener(new MyKeyListener(3));
        editText1.postDelayed(() -> focusFirstEdit(), 300);
    }

    public void clear() {
        // Each clear fires that box's watcher with length 0, which matches neither branch there,
        // so clearing never reports or moves focus.
        editText1.requestFocus();
        editText1.getText().clear();
        editText2.getText().clear();
        editText3.getText().clear();
        editText4.getText().clear();
    }

    public EditText getFirstEdit() {
        return editText1;
    }

    public String getInputString() {
        return editText1.getText().toString() + editText2.getText().toString() + editText3.getText().toString() + editText4.getText().toString();
    }

    public void setCallBack(int type, CallBack callBack) {
        mCallBack = callBack;
        mType = type;
    }

    public void setCodeInput(String input) {
        // Only an exact four-character string is used. Each setText fires a watcher: for "1234",
        // box 0 gets "1" and focus moves to empty box 1, and so on. Once box 3 gets "4", all four
        // are full, so inputFinish receives "1234".
        if (!TextUtils.isEmpty(input) && input.length() == 4) {
            editText1.setText(String.format("%s", input.charAt(0)));
            editText2.setText(String.format("%s", input.charAt(1)));
            editText3.setText(String.format("%s", input.charAt(2)));
            editText4.setText(String.format("%s", input.charAt(3)));
        }
    }

    public void setIndexFocus(int index) {
        // The count 4 matches both list sizes. The focused box and any box holding one character
        // get the darker underline; empty, unfocused boxes get the lighter one.
        for (int i = 0; i < 4; i++) {
            if (i == index) {
                lines.get(i).setBackgroundColor(Color.parseColor("#B4B4B6"));
                editTexts.get(i).requestFocus();
            } else if (editTexts.get(i).length() == 1) {
                lines.get(i).setBackgroundColor(Color.parseColor("#B4B4B6"));
            } else {
                lines.get(i).setBackgroundColor(Color.parseColor("#EAEBEC"));
            }
        }
    }

    private class MyKeyListener implements OnKeyListener {
        private final int mIndex;

        public MyKeyListener(int index) {
            mIndex = index;
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Handle the delete key when it is pressed down
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                // A filled box is emptied in place and keeps focus. An empty box clears the box
                // before it and moves focus there, except box 0, where nothing is cleared.
                // onDelete fires in every case.
                if (editTexts.get(mIndex).getText().length() == 1) {
                    editTexts.get(mIndex).getText().clear();
                } else {
                    if ((mIndex - 1) >= 0) {
                        editTexts.get(mIndex - 1).getText().clear();
                        setIndexFocus(mIndex - 1);
                    }
                }
                if (mCallBack != null) {
                    mCallBack.onDelete();
                }
            }
            // Returning false leaves the key event unconsumed, so the EditText's own delete
            // handling still runs afterwards.
            return false;
        }
    }

    private class MyTextWatcher implements TextWatcher {
        private final int mIndex;

        public MyTextWatcher(int index) {
            mIndex = index;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The search for an empty box runs only forward from the next index: typing into box 1
            // while box 2 is empty focuses box 2. If no later box is empty, completion is checked.
            // An empty earlier box then blocks the report.
            if (s.length() == 1) {
                for (int i = mIndex + 1; i < editTexts.size(); i++) {
                    if (editTexts.get(i).getText().length() == 0) {
                        setIndexFocus(i);
                        return;
                    }
                }
                if (editText1.getText().length() == 1 &&
                        editText2.getText().length() == 1 &&
                        editText3.getText().length() == 1 &&
                        editText4.getText().length() == 1) {
                    if (mCallBack != null) {
                        mCallBack.inputFinish(mType, getInputString());
                        if (mType == 1) {
                            // The clears here give length-0 text events, so they cause no second
                            // report.
                            clear();
                        }
                    }
                }
            } else if (s.length() == 4) {
                setCodeInput(s.toString());
            }
        }
    }

    public interface CallBack {
        void inputFinish(int type, String input);

        void onDelete();
    }
}
