/*
 * Lets the user pick a delivery time (any, weekday, weekend) and whether to phone first, then
 * returns both choices to the calling activity and closes it. Each radio button sets one of the
 * two fields and then checks whether both are chosen. Only when both are non-negative does it put
 * them as extras on a shared Intent, set it as the result with code RESULT_SEND_METHOD and finish.
 * The two choices can come in either order, and the first one alone does nothing.
 */
package com.zalrorix.gaoduanbao.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.zalrorix.gaoduanbao.R;

public class SendMethodFragment extends BaseRaindrop3Fragment {

    private RadioButton anyText;

    /**
     * Time codes are stored under RESULT_SEND_METHOD_TIME and type codes under
     * RESULT_SEND_METHOD_TYPE, so the same number, such as 1 here and for the phone type, means
     * different things in each extra.
     */
    public static final int SEND_METHOD_ANY_TIME = 1;

    private RadioButton weekendText;

    public static final int SEND_METHOD_WEEKEND_TIME = 3;

    private RadioButton weekdayText;

    public static final int SEND_METHOD_WEEKDAY_TIME = 2;

    private RadioButton phoneText;

    public static final int SEND_METHOD_PHONE_TYPE = 1;

    private RadioButton noPhoneText;

    /**
     * Zero is a valid type code, which is why the completion checks use >= 0 rather than > 0.
     */
    public static final int SEND_METHOD_NO_PHONE_TYPE = 0;

    /**
     * -1 marks "not chosen yet"; sendTime and sendType keep this until the matching button is
     * tapped.
     */
    private int sendTime = -1;

    private int sendType = -1;

    /**
     * A single Intent is reused for the result; each finish overwrites both extras with the
     * current values.
     */
    private Intent data = new Intent();

    /**
     * Passed to setResult as the result code itself, so the caller has to compare resultCode with
     * this value and not with RESULT_OK.
     */
    public static final int RESULT_SEND_METHOD = 4997;

    public static final String RESULT_SEND_METHOD_TIME = "sendTime";

    public static final String RESULT_SEND_METHOD_TYPE = "sendType";

    @Override
    protected void initData() {
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.send_method_fragment, container, false);
        anyText = (RadioButton) view.findViewById(R.id.send_time_by_any_text);
        weekendText = (RadioButton) view.findViewById(R.id.send_time_by_weekend_text);
        weekdayText = (RadioButton) view.findViewById(R.id.send_time_by_weekday_text);
        phoneText = (RadioButton) view.findViewById(R.id.send_type_phone_text);
        noPhoneText = (RadioButton) view.findViewById(R.id.send_type_no_phone_text);
        return view;
    }

    @Override
    protected void initWidgetActions() {
        // Each of the five handlers sets its own field and repeats the same completion block.
        // Example: tapping weekend sets sendTime to 3 while sendType is still -1, so nothing
        // happens; tapping no phone then sets sendType to 0, and the activity finishes with time 3
        // and type 0.
        anyText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendTime = SEND_METHOD_ANY_TIME;

                if (sendTime >= 0 && sendType >= 0) {
                    data.putExtra(RESULT_SEND_METHOD_TIME, sendTime);
                    data.putExtra(RESULT_SEND_METHOD_TYPE, sendType);
                    getActivity().setResult(RESULT_SEND_METHOD, data);
                    getActivity().finish();
                }
            }
        });

        weekendText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendTime = SEND_METHOD_WEEKEND_TIME;
                if (sendTime >= 0 && sendType >= 0) {
                    data.putExtra(RESULT_SEND_METHOD_TIME, sendTime);
                    data.putExtra(RESULT_SEND_METHOD_TYPE, sendType);
                    getActivity().setResult(RESULT_SEND_METHOD, data);
                    getActivity().finish();
                }
            }
        });

        weekdayText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendTime = SEND_METHOD_WEEKDAY_TIME;
                if (sendTime >= 0 && sendType >= 0) {
                    data.putExtra(RESULT_SEND_METHOD_TIME, sendTime);
                    data.putExtra(RESULT_SEND_METHOD_TYPE, sendType);
                    getActivity().setResult(RESULT_SEND_METHOD, data);
                    getActivity().finish();
                }
            }
        });

        phoneText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendType = SEND_METHOD_PHONE_TYPE;
                if (sendTime >= 0 && sendType >= 0) {
                    data.putExtra(RESULT_SEND_METHOD_TIME, sendTime);
                    data.putExtra(RESULT_SEND_METHOD_TYPE, sendType);
                    getActivity().setResult(RESULT_SEND_METHOD, data);
                    getActivity().finish();
                }
            }
        });

        noPhoneText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendType = SEND_METHOD_NO_PHONE_TYPE;
                if (sendTime >= 0 && sendType >= 0) {
                    data.putExtra(RESULT_SEND_METHOD_TIME, sendTime);
                    data.putExtra(RESULT_SEND_METHOD_TYPE, sendType);
                    getActivity().setResult(RESULT_SEND_METHOD, data);
                    getActivity().finish();
                }
            }
        });
    }
}
