/*
 * Stand-in for the barcode scanner library's BarcodeActivity (cn.lig.barcode, outside code that no registry serves).
 * No camera is rebuilt: the user types the code and confirms. The code is handed back the way the callers read it:
 * in the preferences "shaomiao" under the key "shaomiao", and as the result extra "SCAN_RESULT" with RESULT_OK.
 */
package cn.lig.barcode;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class BarcodeActivity extends Activity implements View.OnClickListener {

    public EditText codeInput;
    public Button okButton;
    public Button cancelButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        codeInput = new EditText(this);
        codeInput.setHint("请输入条码");
        codeInput.setInputType(InputType.TYPE_CLASS_TEXT);
        okButton = new Button(this);
        okButton.setText("确定");
        okButton.setOnClickListener(this);
        cancelButton = new Button(this);
        cancelButton.setText("取消");
        cancelButton.setOnClickListener(this);
        layout.addView(codeInput);
        layout.addView(okButton);
        layout.addView(cancelButton);
        setContentView(layout);
    }

    @Override
    public void onClick(View view) {
        String code = codeInput.getText().toString().trim();
        if (view == okButton && code.length() > 0) {
            SharedPreferences.Editor editor = getSharedPreferences("shaomiao", MODE_PRIVATE).edit();
            editor.putString("shaomiao", code);
            editor.commit();
            setResult(RESULT_OK, new Intent().putExtra("SCAN_RESULT", code));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
