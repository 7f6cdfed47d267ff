/*
 * Debug screen that runs a statement typed into an EditText against the local database through
 * DbService, then shows the final statement and the integer it returns. Start-button clicks pass
 * the mAntiShake check first; startSql then trims the input, substitutes the user id and displays
 * either the result or the exception message.
 */
package com.lz.klcy.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lz.klcy.R;
import com.lz.klcy.utils.CacheUtis.SharedPreferencesUtil;
import com.lz.klcy.utils.ToastUtils;
import com.lz.klcy.utils.db.DbService;

/**
 * <p>文件描述：调试用，执行输入的 SQL 语句<p>
 */
public class TestSqlliteActivity extends BaseActivity implements View.OnClickListener{

    private EditText mEdit;
    private Button mButtonStart;
    private TextView mTextViewRealSql;
    private TextView mTextViewResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_sql);
        mEdit = findViewById(R.id.edit);
        mButtonStart = findViewById(R.id.bt_start);
        mButtonStart.setOnClickListener(this);
        mTextViewRealSql = findViewById(R.id.tv_real_sql);
        mTextViewResult = findViewById(R.id.tv_result);
    }

    @Override
    public void onClick(View v) {
        if (mAntiShake.check(v)){
            return;
        }
        switch (v.getId()) {
            case R.id.bt_start:
                startSql();
                break;
        }
    }
    private void startSql() {
        // Any exception from substitution or the query is caught below, and its message is shown
        // in the result view instead of crashing the screen.
        try {
            String strSql = mEdit.getText().toString().trim();
            if (TextUtils.isEmpty(strSql)) {
                ToastUtils.showShortToast(TestSqlliteActivity.this, "语句为空");
                return;
            }
            // Every "[uid]" placeholder is replaced by the stored user id, so "... where
            // uid=[uid]" for user 42 runs as "... where uid=42".
            if (strSql.contains("[uid]")) {
                String userid = SharedPreferencesUtil.getInstance(TestSqlliteActivity.this).getUserid();
                strSql = strSql.replace("[uid]", userid);
            }
            mTextViewRealSql.setText("执行语句： " + strSql);
            // Only the integer returned by queryLocalCyCj is displayed; an empty input never
            // reaches this call because of the toast-and-return above.
            int i = DbService.getInstance(TestSqlliteActivity.this).queryLocalCyCj(strSql);
            mTextViewResult.setText("执行结果：" + i);
        }catch (Exception e){
            e.printStackTrace();
            mTextViewResult.setText("执行结果异常：" + e.getMessage());
        }
    }
}
