/*
 * Launches PickerMediaActivity with a PickerMediaParameter and turns its reply into a
 * PickerMediaResutl tagged with that parameter's request code.
 */
package com.mobile.assistant.each.view;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mobile.assistant.each.activity.PickerMediaActivity;
import com.mobile.assistant.each.entity.MediaModel;
import com.mobile.assistant.each.entity.PickerMediaParameter;
import com.mobile.assistant.each.entity.PickerMediaResutl;

import java.util.ArrayList;

/**
 * 功能：自定义媒体选择
 */
public class PickerMediaContract extends ActivityResultContract<PickerMediaParameter, PickerMediaResutl> {
    /**
     * Set in createIntent and read in parseResult, so the result carries the code of the last
     * launch; it keeps its previous value when input is null.
     */
    private int requestCode = PickerMediaParameter.DEFAULT_REQUEST_CODE;
    @NonNull
    @Override
    public Intent createIntent(@NonNull Context context, PickerMediaParameter input) {
        Intent intent = new Intent(context, PickerMediaActivity.class);
        if (input != null) {
            requestCode = input.getRequestCode();
            intent.putExtra("PickerMediaOptions", input);
            intent.putExtra("PickerMedia", input.getPickerData());
        }
        return intent;
    }

    @Override
    public PickerMediaResutl parseResult(int resultCode, @Nullable Intent intent) {
        // Always returns a result object. Data is added only for an OK result with a non-empty
        // list under "PickerMediaOptions", so both a cancel and an empty pick give an empty
        // result.
        PickerMediaResutl output = new PickerMediaResutl(requestCode);
        if (resultCode == PickerMediaParameter.RESULT_OK && intent != null) {
            ArrayList<MediaModel> data = intent.getParcelableArrayListExtra("PickerMediaOptions");
            if (data != null && data.size() > 0) {
                output.addData(data);
            }
        }
        return output;
    }
}
