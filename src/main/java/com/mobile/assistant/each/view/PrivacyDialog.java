/*
 * Shows a one-time agreement dialog whose text links to the user agreement and privacy policy
 * pages. showPrivacy reads a "first" flag from the "LuckyPrivacy" preferences and shows the dialog
 * only while the flag is true. The positive button clears the flag, so the dialog stops appearing,
 * while the negative button leaves it set. Both buttons report to the listener and then dismiss.
 */
package com.mobile.assistant.each.view;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mobile.assistant.each.R;
import com.mobile.assistant.each.activity.PrivacyActivity;

/**
 * 功能：服务协议
 */
public class PrivacyDialog extends Dialog {
    private ImageView negtiveBn;
    private ImageView positiveBn;

    private TextView messageTv;
    /**
     * Must be non-null, because both button handlers call it without a check.
     */
    public OnClickBottomListener onClickBottomListener;

    public PrivacyDialog(@NonNull Context context, OnClickBottomListener onClickBottomListener) {
        super(context, R.style.CustomDialog);
        this.onClickBottomListener = onClickBottomListener;
    }

    /**
     * Returns the flag it read, which is true exactly when the dialog was shown.
     */
    public static boolean showPrivacy(Context context, OnClickBottomListener onClickBottomListener) {
        SharedPreferences preferences = context.getSharedPreferences("LuckyPrivacy", Context.MODE_PRIVATE);
        boolean isFirst = preferences.getBoolean("first", true);

        if (isFirst) {
            PrivacyDialog privacyDialog = new PrivacyDialog(context, onClickBottomListener);
            privacyDialog.show();
        }

        return isFirst;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy);
        //点击外部不可取消
        setCanceledOnTouchOutside(false);
        // With both outside touches and back disabled, the two buttons are the only way to close
        // the dialog.
        setCancelable(false);
        // initView must run first, since refreshView and initEvent use the views it looks up.
        initView();
        refreshView();
        initEvent();
    }

    private void initEvent() {
        positiveBn.setOnClickListener(v -> {
            SharedPreferences preferences = getContext().getSharedPreferences("LuckyPrivacy", Context.MODE_PRIVATE);
            // apply writes to disk later, but the in-memory preferences already hold false, so a
            // showPrivacy call from the callback returns false.
            preferences.edit().putBoolean("first", false).apply();
            onClickBottomListener.onPositiveClick();
            dismiss();
        });

        // Leaves the flag unchanged, so showPrivacy shows the dialog again on its next call.
        negtiveBn.setOnClickListener(v -> {
            onClickBottomListener.onNegtiveClick();
            dismiss();
        });
    }

    private void refreshView() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append("请您先阅读并了解《用户协议》和《隐私政策》我们将严格按照上述协议为您提供服务，保护您的信息安全，点击“同意”即表示您已阅读并同意全部条款，可以继续使用我们的产品和服务。");

        ClickableSpan userClickableSpan = new ClickableSpan() {

            public void onClick(@NonNull View widget) {
                PrivacyActivity.showRule(getContext(), PrivacyActivity.ShowUserAgreement);
            }

            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#FD7B7F"));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        };

        ClickableSpan privacyClickableSpan = new ClickableSpan() {
            public void onClick(@NonNull View widget) {
                PrivacyActivity.showRule(getContext(), PrivacyActivity.ShowPolicy);
            }

            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#FD7B7F"));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        };

        // Offsets index the text above: 9 to 13 covers 用户协议 inside the first 《》 and 16 to 20
        // covers 隐私政策; editing the text means recounting them.
        spannableStringBuilder.setSpan(userClickableSpan, 9, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(privacyClickableSpan, 16, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what lets a tap reach the ClickableSpan onClick.
        messageTv.setMovementMethod(LinkMovementMethod.getInstance());
        messageTv.setText(spannableStringBuilder);
    }

    /**
     * super.show creates the dialog on first show, so the views exist by the time refreshView runs
     * here.
     */
    public void show() {
        super.show();
        refreshView();
    }

    private void initView() {
        negtiveBn = findViewById(R.id.negtive);
        positiveBn = findViewById(R.id.positive);
        messageTv = findViewById(R.id.message);
        // Text built here is replaced by refreshView, which onCreate calls next, so the link
        // colour shown comes from refreshView's #FD7B7F spans rather than the #7A46FF ones set
        // here.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append("请您先阅读并了解《用户协议》和《隐私政策》我们将严格按照上述协议为您提供服务，保护您的信息安全，点击“同意”即表示您已阅读并同意全部条款，可以继续使用我们的产品和服务。");

        ClickableSpan userClickableSpan = new ClickableSpan() {

            public void onClick(@NonNull View widget) {
                PrivacyActivity.showRule(getContext(), PrivacyActivity.ShowUserAgreement);
            }

        };
        ClickableSpan privacyClickableSpan = new ClickableSpan() {
            public void onClick(@NonNull View widget) {
                PrivacyActivity.showRule(getContext(), PrivacyActivity.ShowPolicy);
            }
        };

        spannableStringBuilder.setSpan(userClickableSpan, 9, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(privacyClickableSpan, 16, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        messageTv.setText(spannableStringBuilder);

        ForegroundColorSpan userColorSpan = new ForegroundColorSpan(Color.parseColor("#7A46FF"));
        ForegroundColorSpan privacyColorSpan = new ForegroundColorSpan(Color.parseColor("#7A46FF"));

        spannableStringBuilder.setSpan(userColorSpan, 9, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(privacyColorSpan, 16, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        messageTv.setMovementMethod(LinkMovementMethod.getInstance());
        messageTv.setText(spannableStringBuilder);

    }

    public interface OnClickBottomListener {
        void onPositiveClick();
        void onNegtiveClick();
    }
}
