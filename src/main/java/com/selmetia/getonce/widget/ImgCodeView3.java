/*
 * Wraps the ImageView inflated from img_code_view3 that displays the image-code bitmap. Tapping
 * the picture asks LoginPlugin to send a new image code. setImgBitMap only sets the bitmap, so a
 * refreshed picture appears only when a caller passes it in.
 */
package com.selmetia.getonce.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.selmetia.getonce.R;
import com.selmetia.getonce.plugin.LoginPlugin;

public class ImgCodeView3 extends LinearLayout implements View.OnClickListener {
    public ImageView imgCode;

    public ImgCodeView3(Context context) {
        super(context);
        initView();
    }

    public ImgCodeView3(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.img_code_view3, this);
        imgCode = findViewById(R.id.img_code);
        imgCode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The image view is the one view this class registers itself on; clicks from any other
        // view fall to the default branch and do nothing.
        switch (v.getId()) {
            case R.id.img_code:
                LoginPlugin.Companion.sendImgCode();
                break;
            default:
                break;
        }
    }

    public void setImgBitMap(Bitmap bitmap){
        imgCode.setImageBitmap(bitmap);
    }
}
