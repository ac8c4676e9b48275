/*
 * A text-entry dialog with a 140-character limit whose OK button sends the text to one of four
 * listener interfaces, picked by the ShareType from the constructor or updateShareType. Only the
 * listener matching the current type is consulted; if it is null, OK does nothing and the dialog
 * stays open. For the two auth-based types, OK first checks authorization and, if that is missing,
 * calls the auth method instead of sharing, again leaving the dialog open. For SHARE_BY_COMMENT,
 * the back key and the cancel button ask for confirmation through RaindropDialog.commentDialog
 * when the trimmed input is not empty. The views exist only after onCreate, which runs during the
 * first show.
 */
package com.zalrorix.gaoduanbao.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrorix.android.util.ResourceUtil;
import com.zalrorix.gaoduanbao.R;

public class WriteContentDialog extends Dialog{


    /**
     * When isAuthSina returns false, OK calls authSina and keeps the dialog open; when true, it
     * calls shareBySina with the text and then cancels.
     */
    public interface SinaClickListener {
        public void shareBySina(String content);
        public boolean isAuthSina();
        public void authSina();
    }
    public interface TecentClickListener {
        public void shareByTecent(String content);
        public boolean isAuthTecent();
        public void authTecent();
    }
    /**
     * sendComment is called with the raw text, including leading or trailing spaces, and the
     * dialog then cancels.
     */
    public interface CommentClickListener {
        public void sendComment(String content);
    }
    public interface CallBackClickListener {
        public void sendText(String content);
    }
    private Button cancelBtn;
    private Button okBtn;
    private TextView titleText;
    private EditText inputText;
    private TextView numText;
    private Context context;
    private String defaultText;
    private String title;
    private SinaClickListener sinaClickListener;
    private TecentClickListener tecentClickListener;
    private CommentClickListener commentClickListener;
    private CallBackClickListener callBackClickListener;
    private ResourceUtil resourceUtil;
    /**
     * Used by the counter, the truncation in the text watcher and the check on OK; the literal
     * "0/140" in onStart matches this value.
     */
    private static final int UPPER_LIMIT = 140;
    private ShareType shareType;
    public enum ShareType{
        SHARE_BY_SINA,
        SHARE_BY_TECENT,
        SHARE_BY_COMMENT,
        SHARE_BY_CALLBACK
    }
    /**
     * This constructor and the next leave title, defaultText and shareType null; with a null type,
     * OK matches no branch and does nothing until updateShareType sets one.
     */
    public WriteContentDialog(Context context) {
        super(context);

        this.context = context;
    }
    public WriteContentDialog(Context context, boolean cancelable,
                              OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);

        this.context = context;
    }
    public WriteContentDialog(Context context, int theme,
                              String title,String defaultContent,ShareType shareType) {
        super(context, theme);

        this.context = context;
        this.title = title;
        this.shareType = shareType;
        this.defaultText = defaultContent;
    }

    /**
     * titleText gets the title only in onCreate, so a new title appears only if this runs before
     * the first show; the new type applies from the next OK or back press.
     */
    public void updateShareType(String title,ShareType shareType) {
        this.title = title;
        this.shareType = shareType;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only comment mode intercepts back; the other types fall through to the normal Dialog
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && shareType == ShareType.SHARE_BY_COMMENT ) {
            backListener();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void backListener() {
        // The text is trimmed, so input of only spaces closes at once with no confirmation.
        String content = inputText.getText().toString().trim();
        if (content.length() > 0) {
            // cancel() runs only on the confirmation's OK button; its cancel button leaves this
            // dialog open with the text intact.
            new RaindropDialog().commentDialog(context, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    cancel();
                }
            });
        } else {
            cancel();
        }
    }

    protected void onStart() {
        super.onStart();
        // onStart runs on every show, so the field is reset to defaultText each time and earlier
        // typing is lost; e.g. defaultText "hello" gives the counter "5/140".
        if (!TextUtils.isEmpty(defaultText)) {
            inputText.setText(defaultText);
            numText.setText(defaultText.length()+"/"+UPPER_LIMIT);
        } else {
            inputText.setText("");
            numText.setText("0/140");
        }
    }
    @Override
    public void show() {
        super.show();
        if (inputText != null) {
            inputText.findFocus();
            // Asks both the window and the InputMethodManager to bring up the keyboard for
            // inputText.
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(inputText, 0);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resourceUtil = ResourceUtil.getInstance(getContext().getApplicationContext());
        setContentView(R.layout.write_content_dialog);
        cancelBtn = (Button)findViewById(R.id.write_cancel_btn);
        okBtn = (Button)findViewById(R.id.write_ok_btn);
        inputText = (EditText)findViewById(R.id.write_input_text);
        titleText = (TextView)findViewById(R.id.write_title_text);
        numText = (TextView)findViewById(R.id.num_text);

        titleText.setText(title);
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (shareType == ShareType.SHARE_BY_COMMENT) {
                    backListener();
                } else {
                    cancel();
                }
            }
        });
        inputText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Reads the field's own Editable. For example, pasting 5 characters into 138 gives
                // len 143, so the text is cut to its first 140 characters and a cursor end of 143
                // is clamped to 140. The setText call fires this method again with len 140, which
                // only updates the counter, so it does not loop.
                Editable editable = inputText.getText();
                int len = editable.length();
                numText.setText(len+"/"+UPPER_LIMIT);
                if (len > UPPER_LIMIT) {
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String str = editable.toString();
                    //截取新字符串
                    String newStr = str.substring(0,UPPER_LIMIT);
                    inputText.setText(newStr);
                    editable = inputText.getText();

                    //新字符串的长度
                    int newLen = editable.length();
                    //旧光标位置超过字符串长度
                    if (selEndIndex > newLen) {
                        selEndIndex = editable.length();
                    }
                    //设置新光标所在的位置
                    Selection.setSelection(editable, selEndIndex);

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        inputText.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    // A filter that returns null accepts each edit unchanged; setFilters replaces
                    // any filters already on the field.
                    inputText.setFilters(new InputFilter[]{new InputFilter() {

                        @Override
                        public CharSequence filter(CharSequence source,
                                                   int start, int end, Spanned dest, int dstart, int dend) {
                            return null;
                        }
                    }});

                }
                // Returning false lets the key event continue to the field's normal handling.
                return false;
            }
        });


        okBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String content = inputText.getText().toString();
                // Text over the limit only shows a toast; nothing is sent and the dialog stays
                // open.
                if (content.length() > UPPER_LIMIT) {
                    Toast.makeText(getContext(), getContext().getString(R.string.share_text_length_warn),
                            Toast.LENGTH_SHORT).show();
                } else {
                    if (shareType == ShareType.SHARE_BY_SINA) {
                        if (sinaClickListener != null) {
                            if (!sinaClickListener.isAuthSina()) {
                                sinaClickListener.authSina();

                            } else {
                                sinaClickListener.shareBySina(content);
                                // cancel() also fires the OnCancelListener given to the
                                // three-argument constructor, if any.
                                cancel();
                            }
                        }
                    } else if (shareType == ShareType.SHARE_BY_TECENT) {
                        if (tecentClickListener != null) {
                            if (!tecentClickListener.isAuthTecent()) {
                                tecentClickListener.authTecent();
                            } else {
                                tecentClickListener.shareByTecent(content);
                                cancel();
                            }
                        }
                    } else if (shareType == ShareType.SHARE_BY_COMMENT) {
                        if (commentClickListener != null) {
                            commentClickListener.sendComment(content);
                            cancel();
                        }
                    } else if (shareType == ShareType.SHARE_BY_CALLBACK){
                        if (callBackClickListener != null) {
                            callBackClickListener.sendText(content);
                            cancel();
                        }
                    }
                }
            }
        });
    }


    public void setSinaClickListener(SinaClickListener sinaClickListener) {
        this.sinaClickListener = sinaClickListener;
    }

    public void setTecentClickListener(TecentClickListener tecentClickListener) {
        this.tecentClickListener = tecentClickListener;
    }

    public void setCommentClickListener(CommentClickListener commentClickListener) {
        this.commentClickListener = commentClickListener;
    }

    public void setCallBackClickListener(CallBackClickListener callBackClickListener) {
        this.callBackClickListener = callBackClickListener;
    }
}
