/*
 * Counts down before calling the HelpClick listener. A Timer started once the view exists ticks
 * once a second. Each tick is moved onto the UI thread to update the progress bar and the
 * remaining-seconds text, and after the final tick the listener runs and the dialog closes. The
 * now-help button runs the listener at once, while the close and cancel buttons only dismiss. The
 * listener is read on every path, so set it before showing.
 */
package com.calvonex.sens8CN.security;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.litesuits.common.utils.HandlerUtil;
import com.calvonex.sens8CN.R;
import com.calvonex.sens8CN.model.SpannableConfModel;
import com.calvonex.sens8CN.util.DebugLog;
import com.calvonex.sens8CN.util.UtilSens8;

import java.util.Timer;
import java.util.TimerTask;

public class DialogSending extends DialogFragmentBase {

    /**
     * Length of the countdown in seconds; the text shows TIME minus the ticks run so far.
     */
    private int TIME = 10;  //倒计时秒数

    private static final String TAG = "DialogSending";

    private DialogSending.HelpClick helpClick;

    public void setHelpClick(DialogSending.HelpClick helpClick) {
        this.helpClick = helpClick;
    }

    private TextView timeTV;
    /**
     * Ticks run so far; it is also the progress bar value, from 0 up to TIME.
     */
    private int totalTime;
    private Timer mTimer;
    private TimerTask timerTask;
    private ProgressBar progressBar;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        totalTime = 0;
        mTimer = new Timer();
        // The task is built once here and scheduled in onViewCreated, when the views it updates
        // exist.
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Timer runs its tasks on its own background thread, so the view updates are
                // posted to the UI thread.
                HandlerUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A tick posted before onDestroy cancelled the timer finds it cleared.
                        if (mTimer == null) {
                            return;
                        }
                        DebugLog.d("DialogSending  number =" + totalTime);
                        if (timeTV != null) {
                            progressBar.setProgress(totalTime);
                            String content = String.format(
                                    getString(R.string.security_sending_time), TIME - totalTime);
                            timeTV.setText(UtilSens8
                                    .spanWithSourceString(content, new SpannableConfModel(SpannableConfModel.SpanWhat.ForegroundColorSpan.ordinal(),
                                            String.valueOf(TIME - totalTime), 0, "#489CFF")));

                        }

                        totalTime++;
                        // Trace with TIME 10: ticks at 0 to 10 seconds show 10 down to 0. The
                        // eleventh tick leaves totalTime at 11 and ends the countdown, about ten
                        // seconds after the dialog appears.
                        if (totalTime >= TIME + 1) {
                            mTimer.cancel();
                            if (helpClick != null) {
                                helpClick.onExecute();
                                // Dismisses allowing state loss because this tick can arrive after
                                // the host has saved its state.
                                dismissAllowingStateLoss();
                            }
                        }
                    }
                });
            }
        };

    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_security_sending, container);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        timeTV = (TextView) view.findViewById(R.id.time_tv);


        view.findViewById(R.id.error).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogSending.this.dismiss();
            }
        });

        view.findViewById(R.id.cancel_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogSending.this.dismiss();
            }
        });
        final ImageButton nowHelp = (ImageButton) view.findViewById(R.id.now_help);
        nowHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UtilSens8.limitButtonClickForAwhile(nowHelp);
                if (helpClick != null) {
                    helpClick.onExecute();
                }
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Delay 0 runs the first tick immediately, then one every 1000 ms.
        if (mTimer != null)
            mTimer.schedule(timerTask, 0, 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here means a closed dialog never reaches onExecute. Clearing the field stops
        // onViewCreated from using a cancelled timer, and a tick already posted from running.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

    }

    public interface HelpClick {
        void onExecute();
    }

}
