/*
 * A dialog that shows an image-code picture above a four-box code input, with a close control. The
 * view fields are set only in onCreate, so until it has run setImgBitMap does nothing and
 * getEditText returns null. The callback given to the constructor is handed to the input view with
 * type 1. Each show empties the boxes and focuses the first one.
 */
package com.selmetia.getonce.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.selmetia.getonce.R;
import com.selmetia.getonce.widget.CodeInputView;
import com.selmetia.getonce.widget.ImgCodeView3;

public class ImageCodeDialog extends Dialog {
    private ImgCodeView3 mImageView;
    private CodeInputView mCodeInputView;
    private final CodeInputView.CallBack mCallBack;

    public ImageCodeDialog(@NonNull Context context, int themeResId, CodeInputView.CallBack callBack) {
        super(context, themeResId);
        mCallBack = callBack;
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Converts dp to pixels; adding 0.5 before the int cast truncates makes it round to
        // nearest, e.g. 27 dp at density 2.0 gives 54.5, which becomes 54.
        return (int) (dpValue * scale + 0.5f);
    }

    private void initView() {
        TextView mCloseTV = findViewById(R.id.close);
        mCloseTV.setOnClickListener(v -> onCloseClick(v));
    }

    public EditText getEditText(){
        if (mCodeInputView != null) {
            return mCodeInputView.getFirstEdit();
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_img_code);
        Window window = getWindow();
        Display d = window.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams attr = window.getAttributes();
        // Leaves a 27 dp margin on each side: on a 1080 px wide screen at density 3.0 the width is
        // 1080 - 2 * 81 = 918 px.
        attr.width = d.getWidth() - 2 * dip2px(getContext(), 27);
        window.setAttributes(attr);
        // Replaces the window's default background so only the layout's own drawing shows.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        mImageView = findViewById(R.id.img_code_view);
        mCodeInputView = findViewById(R.id.code_input_view);
        // Type 1 makes the input view clear itself right after it reports a complete code.
        mCodeInputView.setCallBack(1, mCallBack);
        initView();
    }

    public void setImgBitMap(Bitmap bitmap){
        if (mImageView != null) {
            mImageView.setImgBitMap(bitmap);
        }
    }

    @Override
    public void show() {
        // On the first show onCreate has not yet run, so the field is null and this is skipped;
        // Dialog.show then creates the content with empty boxes.
        if (mCodeInputView != null) {
            mCodeInputView.clear();
            mCodeInputView.setIndexFocus(0);
        }
        super.show();
    }
}
