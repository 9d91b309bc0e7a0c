/*
 * Runs a 15-question quiz game on one screen, with a prize ladder, a 30 second countdown per
 * question, four lifelines and banner, interstitial and rewarded video ads. The fillQuiz
 * background task loads questions from XML assets, starting at per-file offsets saved in
 * SharedPreferences. The first question is shown as soon as the three easy questions are in. The
 * shared index quizOrder ties the question list, the four answer buttons, the ladder views and the
 * prize table together. Each answer goes through rightAnswer or flaseAnswer, which use two delayed
 * Timer tasks that post back to the UI thread to reveal the result. After that, the game either
 * advances or ends in a dialog.
 */
package com.dravora.million;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CompetitionActivity extends AppCompatActivity {

    TextView txtTimer;
    AppCompatTextView txt100, txt200, txt300, txt500, txt1000, txt2000, txt4000, txt8000, txt16000, txt32000, txt64000,
            txt125000, txt250000, txt500000, txt1000000;
    /**
     * btQuiz holds the question text and the other four hold the answers in order; their listeners
     * compare the button's 1-based position with the quiz's right answer.
     */
    AppCompatButton btQuiz, btFirstAnswer, btSecondAnswer, btThirdAnswer, btForthAnswer;
    ImageButton imbtTwo_answer, imbtFreind, imbtFans,imbtTwo_video;
    /**
     * Holds the 15 questions of the current game in play order: indices 0–2 easy, 3–8 normal and
     * 9–14 hard, when every read succeeds. A new game replaces the list before refilling it.
     */
    ArrayList<quiz> quizzes = new ArrayList<>();
    /**
     * Only one countdown is live at a time. startTimer and the rewarded-video close handler each
     * replace this field, and answering or watching a video cancels it.
     */
    CountDownTimer countDownTimer;
    /**
     * Indexed by right answer minus one, so a right answer of 3 maps to btThirdAnswer.
     */
    Button[] btChoices;
    /**
     * Index of the current question, 0 to 14. It also counts how many questions have been answered
     * correctly, which is how gameSteps and stepsTextView use it.
     */
    int quizOrder = 0;
    TextView txtTest;
    MediaPlayer sound;
    ProgressDialog progressDialog;
    /**
     * Prize after n correct answers, so it has 16 entries with 0 first. For example, failing at
     * quizOrder 5 means five right answers and a balance of gameSteps[5] = 1000.
     */
    int[] gameSteps = new int[]{0, 100, 200, 300, 500, 1000, 2000, 4000, 8000, 16000, 32000, 64000, 125000,
            250000, 500000, 1000000};
    /**
     * The 15 ladder rows in ladder order. Entry i is lit when question i is answered correctly.
     */
    AppCompatTextView[] stepsTextView;
    boolean easyQuizReady = false;
    /**
     * Name of the preferences file that keeps the nine per-file read offsets between games and
     * launches.
     */
    public static final String PREFRENCEQuizOrder = "PREFquizOrder";
    /**
     * One offset per category and difficulty file, giving the index of the next unread sorular
     * element. Each is loaded before a fill and saved after it.
     */
    private int easyQuizOrderGeneral;
    private int normalQuizOrderGeneral;
    private int hardQuizOrderGeneral;
    private int easyQuizOrderSport;
    private int normalQuizOrderSport;
    private int hardQuizOrderSport;
    private int easyQuizOrderIslam;
    private int normalQuizOrderIslam;
    private int hardQuizOrderIslam;
    /**
     * Signal from getOneQuizFromXmlFile. It sits at 100 and drops to 0 when a read wraps to the
     * start of a file, so the caller resets that file's offset and sets it back to 100 before the
     * next read.
     */
    int mQuizOrder = 100;
    int easyQuizOrder;
    int normalQuizOrder;
    int hardQuizOrder;
    private String filePath;
    /**
     * mInterstitialAd is shown when a game ends and starts a fresh fill when closed.
     * mInterstitialAd1 is shown between questions and starts the countdown when closed.
     */
    private InterstitialAd mInterstitialAd;
    private InterstitialAd mInterstitialAd1;
    private AdView mAdView;
    /**
     * Number of rewarded videos shown so far. The video lifeline is disabled once it reaches 2.
     */
    int RewardedNo = 0;
    private RewardedVideoAd mRewardedVideoAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//to make full screen
        setContentView(R.layout.activity_competition);
        try {
            // The dialog cannot be dismissed by the user. It stays up until the background fill
            // has the first three questions and its UI runnable dismisses it.
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle("تحميل");
            progressDialog.setMessage("انتظر قليلا جارى التحميل.....");
            progressDialog.setCancelable(false);
            progressDialog.show();

            // Views must be bound before fillQuiz runs, because its onPreExecute resets the
            // lifeline buttons synchronously inside execute().
            defineViews();

            // The fill runs off the UI thread. Its first UI work is posted with runOnUiThread, so
            // it cannot run until onCreate has returned and the listeners below are in place.
            new fillQuiz().execute();

            //Make banner instance and request loading
            mAdView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);


            //make rewardedVideo Instance and request loading
            mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
            mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                @Override
                public void onRewardedVideoAdLoaded() {


                }

                @Override
                public void onRewardedVideoAdOpened() {

                }

                @Override
                public void onRewardedVideoStarted() {

                }

                @Override
                public void onRewardedVideoAdClosed() {
                    // Requests the next video right after this one closes, so the lifeline can be
                    // used again.
                    mRewardedVideoAd.loadAd("ca-app-pub-3940256099942544/5224354917",
                            new AdRequest.Builder().build());
                    // Resumes the countdown from the seconds last shown, since showRewardedVideo
                    // cancelled the running timer. A display of 17 becomes a new 17000 ms timer
                    // ticking each second.
                    countDownTimer = new CountDownTimer(Integer.valueOf(txtTimer.getText().toString()) * 1000, 1000) {

                        @Override
                        public void onTick(long millisUntilFinished) {
                            /*Show the remaining seconds*/
                            txtTimer.setText(Long.toString(millisUntilFinished / 1000));
                        }

                        @Override
                        public void onFinish() {
                            runSound(R.raw.timeout);
                            // Running out of time leaves the screen through onBackPressed. No end
                            // dialog or balance is shown.
                            onBackPressed();
                        }
                    }.start();

                }

                @Override
                public void onRewarded(RewardItem rewardItem) {
                    // Earning the reward gives the same help as the friend lifeline: a dialog
                    // showing the right answer's text.
                    showFreindDialog();
                }

                @Override
                public void onRewardedVideoAdLeftApplication() {

                }

                @Override
                public void onRewardedVideoAdFailedToLoad(int i) {

                }
            });

            // First load of the rewarded video; later loads happen in the close handler above.
            mRewardedVideoAd.loadAd("YOUR_REWARDED_AD_UNIT_ID",
                    new AdRequest.Builder().build());


            // Game-end interstitial; both end dialogs show it.
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
            mInterstitialAd.loadAd(new AdRequest.Builder().build());

            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // Closing this interstitial reloads the next ad and runs fillQuiz. That path
                    // is what starts a new game when the end or million dialog shows this ad.
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                    new fillQuiz().execute();
                }
            });

            // Between-question interstitial; rightAnswer shows it before certain questions.
            mInterstitialAd1 = new InterstitialAd(this);
            mInterstitialAd1.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
            mInterstitialAd1.loadAd(new AdRequest.Builder().build());
            mInterstitialAd1.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    mInterstitialAd1.loadAd(new AdRequest.Builder().build());
                    // The countdown for the new question starts only once the ad is gone, so the
                    // ad's time does not count against the player.
                    startTimer();
                }
            });

            // Friend lifeline: usable once per game and re-enabled by fillQuiz.onPreExecute.
            imbtFreind.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imbtFreind.setImageResource(R.drawable.freind_cancel);
                    imbtFreind.setEnabled(false);
                    showFreindDialog();

                }
            });

            imbtTwo_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // RewardedNo only rises when a video is actually shown, so the button goes
                    // dark on the click that shows the second video. A click with no video loaded
                    // changes nothing.
                    showRewardedVideo();

                    if (RewardedNo >= 2) {
                        imbtTwo_video.setImageResource(R.drawable.video_cancel);
                        imbtTwo_video.setEnabled(false);
                    }
                }
            });

            imbtFans.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imbtFans.setImageResource(R.drawable.fans_cancel);
                    imbtFans.setEnabled(false);
                    showFansDialog();
                }
            });

            imbtTwo_answer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes two wrong answers and keeps the right one plus one other. Right 1
                    // keeps 1 and 4, right 2 keeps 2 and 3, right 3 keeps 3 and 4, and right 4
                    // keeps 2 and 4.
                    imbtTwo_answer.setImageResource(R.drawable.two_answer_cancel);
                    imbtTwo_answer.setEnabled(false);
                    if (quizzes.get(quizOrder).getmRightAnswer() == 1) {
                        btSecondAnswer.setText("");
                        btSecondAnswer.setEnabled(false);
                        btThirdAnswer.setText("");
                        btThirdAnswer.setEnabled(false);
                    }
                    if (quizzes.get(quizOrder).getmRightAnswer() == 2) {
                        btFirstAnswer.setText("");
                        btFirstAnswer.setEnabled(false);
                        btForthAnswer.setText("");
                        btForthAnswer.setEnabled(false);
                    }
                    if (quizzes.get(quizOrder).getmRightAnswer() == 3) {
                        btFirstAnswer.setText("");
                        btFirstAnswer.setEnabled(false);
                        btSecondAnswer.setText("");
                        btSecondAnswer.setEnabled(false);
                    }
                    if (quizzes.get(quizOrder).getmRightAnswer() == 4) {
                        btFirstAnswer.setText("");
                        btFirstAnswer.setEnabled(false);
                        btThirdAnswer.setText("");
                        btThirdAnswer.setEnabled(false);
                    }
                }
            });
            btFirstAnswer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // All four buttons are locked first so no second answer can start during the
                    // 6.2 s reveal. makeNewQuestion unlocks them for the next question.
                    btFirstAnswer.setEnabled(false);
                    btSecondAnswer.setEnabled(false);
                    btThirdAnswer.setEnabled(false);
                    btForthAnswer.setEnabled(false);

                    if (quizzes.get(quizOrder).getmRightAnswer() == 1) {
                        rightAnswer(v);
                    } else {
                        flaseAnswer(v);
                    }

                }
            });
            btSecondAnswer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    btFirstAnswer.setEnabled(false);
                    btSecondAnswer.setEnabled(false);
                    btThirdAnswer.setEnabled(false);
                    btForthAnswer.setEnabled(false);
                    if (quizzes.get(quizOrder).getmRightAnswer() == 2) {
                        rightAnswer(v);
                    } else {
                        flaseAnswer(v);
                    }
                }
            });
            btThirdAnswer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    btFirstAnswer.setEnabled(false);
                    btSecondAnswer.setEnabled(false);
                    btThirdAnswer.setEnabled(false);
                    btForthAnswer.setEnabled(false);
                    if (quizzes.get(quizOrder).getmRightAnswer() == 3) {
                        rightAnswer(v);
                    } else {
                        flaseAnswer(v);
                    }
                }
            });
            btForthAnswer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    btFirstAnswer.setEnabled(false);
                    btSecondAnswer.setEnabled(false);
                    btThirdAnswer.setEnabled(false);
                    btForthAnswer.setEnabled(false);
                    if (quizzes.get(quizOrder).getmRightAnswer() == 4) {
                        rightAnswer(v);
                    } else {
                        flaseAnswer(v);
                    }
                }
            });
        }catch (Exception e){e.printStackTrace();}

    }//END onCreate

    /**
     * Pauses the game clock while the video plays. The listener's onRewardedVideoAdClosed restarts
     * it from the remaining seconds.
     */
    private void showRewardedVideo() {
        try {
            if (mRewardedVideoAd.isLoaded()) {
                mRewardedVideoAd.show();
                // Cancelling here means the close handler's new timer is the only one running
                // afterwards.
                countDownTimer.cancel();
                RewardedNo++;

            } else {
                // When no video is loaded, only an information dialog is shown. The counter and
                // the clock are left alone.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("لا يوجد فيديو الان");
                builder.setPositiveButton("اغلاق", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();

            }
        }catch (Exception e){e.printStackTrace();}

    }//END showRewardedVideo()

    /**
     * Wrong-answer sequence. At once: answer sound, clock stopped, chosen button yellow. At 3 s:
     * wrong sound, chosen button red, correct button green. At 6.2 s: colours restored and the end
     * dialog shown.
     */
    private void flaseAnswer(final View btAnswer) {
        try {
            runSound(R.raw.answer);
            countDownTimer.cancel();
            btAnswer.setBackgroundColor(Color.YELLOW);

            new Timer().schedule(new TimerTask() {
                public void run() {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            runSound(R.raw.wrong_anser);
                            btAnswer.setBackgroundColor(Color.RED);
                            // The right answer is 1-based, so it is offset by one to index
                            // btChoices.
                            btChoices[quizzes.get(quizOrder).getmRightAnswer() - 1].setBackgroundColor(Color.GREEN);

                        }
                    });
                }
            }, 3000);


            new Timer().schedule(new TimerTask() {
                public void run() {
                    runOnUiThread(new Runnable() {
                        public void run() {

                            // The transparent colour is replaced straight away by the normal
                            // drawable, which returns the button to its usual look.
                            btAnswer.setBackgroundColor(Color.TRANSPARENT);
                            btAnswer.setBackgroundResource(R.drawable.but_quiz_back);
                            btChoices[quizzes.get(quizOrder).getmRightAnswer() - 1].setBackgroundColor(Color.TRANSPARENT);
                            btChoices[quizzes.get(quizOrder).getmRightAnswer() - 1].setBackgroundResource(R.drawable.but_quiz_back);
                            // Clears the highlight left by the previous correct answer. There is
                            // none when the very first question is missed.
                            if (quizOrder > 0)
                                stepsTextView[quizOrder - 1].setBackgroundColor(Color.TRANSPARENT);
                            // quizOrder is still the failed question's index, so the dialog shows
                            // the prize for the questions answered before it.
                            showEndDialog();
                        }
                    });
                }
            }, 6200);
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Right-answer sequence on the same schedule as flaseAnswer. The reveal comes at 3 s, and at
     * 6.2 s the game either moves to the next question or awards the top prize.
     */
    private void rightAnswer(final View btAnswer) {

        try {
            runSound(R.raw.answer);
            countDownTimer.cancel();
            btAnswer.setBackgroundColor(Color.YELLOW);
            new Timer().schedule(new TimerTask() {
                public void run() {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            runSound(R.raw.right_ans);
                            btAnswer.setBackgroundColor(Color.GREEN);
                            // Lights the ladder row for this question and unlights the one below.
                            // For example, a right answer at quizOrder 4 lights txt1000 and clears
                            // txt500.
                            stepsTextView[quizOrder].setBackgroundColor(Color.GREEN);
                            if (quizOrder > 0)
                                stepsTextView[quizOrder - 1].setBackgroundColor(Color.TRANSPARENT);

                        }
                    });
                }
            }, 3000);

            // 14 is the index of the 15th and last question. Winning it brings earnMilion at the
            // same 6.2 s, after the green reveal, instead of the advance.
            if (quizOrder < 14) {
                new Timer().schedule(new TimerTask() {
                    public void run() {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                btAnswer.setBackgroundColor(Color.TRANSPARENT);
                                btAnswer.setBackgroundResource(R.drawable.but_quiz_back);
                                // The index must rise before makeNewQuestion reads it, so the next
                                // question's text is loaded.
                                quizOrder++;
                                makeNewQuestion();
                                // Before the questions at indices 3, 5, 8 and 11, the
                                // between-question ad is shown if loaded, and its close handler
                                // starts the countdown. Otherwise the countdown starts here at
                                // once.
                                if (quizOrder != 3 && quizOrder != 5 && quizOrder != 8 && quizOrder != 11) {
                                    startTimer();
                                } else {
                                    if (mInterstitialAd1.isLoaded()) {
                                        mInterstitialAd1.show();
                                    } else {
                                        startTimer();
                                    }
                                }
                            }
                        });
                    }
                }, 6200);

            } else {
                new Timer().schedule(new TimerTask() {
                    public void run() {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                earnMilion(btAnswer);
                            }
                        });
                    }
                }, 6200);
            }
        }catch (Exception e){e.printStackTrace();}
    }


    /**
     * Ends a game in which all 15 answers were right. It clears the top ladder row and shows the
     * million dialog, which can leave the screen or start a new game.
     */
    private void earnMilion(final View btAnswer) {
        try {
            runSound(R.raw.inter);
            btAnswer.setBackgroundColor(Color.TRANSPARENT);
            btAnswer.setBackgroundResource(R.drawable.but_quiz_back);
            // quizOrder is still 14 here, the top ladder row lit at the 3 s reveal.
            stepsTextView[quizOrder].setBackgroundColor(Color.TRANSPARENT);

            final Dialog dialog = new Dialog(this);
            // The dialog cannot be cancelled, so the player must pick one of its two buttons.
            dialog.setCancelable(false);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.million_dialog);
            dialog.show();
            Button btBack = dialog.findViewById(R.id.btBack);
            Button btNewGame = dialog.findViewById(R.id.btNewGame);

            btBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            btNewGame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // A fresh list and index zero are needed before the refill, because
                    // getOneQuizFromXmlFile appends to the list.
                    quizzes = new ArrayList<>();
                    quizOrder = 0;
                    countDownTimer.cancel();
                    // When the ad is loaded, its close listener runs fillQuiz. Otherwise the
                    // refill starts here, so the refill happens exactly once either way.
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        new fillQuiz().execute();
                    }
                }
            });
        }catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Binds every view and builds the two lookup arrays used by index throughout the game.
     */
    private void defineViews() {

        try {
            btQuiz = findViewById(R.id.btQuiz);
            btFirstAnswer = findViewById(R.id.btFirstAnswer);
            btSecondAnswer = findViewById(R.id.btSecondAnswer);
            btThirdAnswer = findViewById(R.id.btThirdAnswer);
            btForthAnswer = findViewById(R.id.btForthAnswer);
            txtTimer = findViewById(R.id.txtTimer);
            imbtTwo_answer = findViewById(R.id.imbtTwo_answer);
            imbtFreind = findViewById(R.id.imbtFreind);
            imbtFans = findViewById(R.id.imbtFans);
            imbtTwo_video = findViewById(R.id.imbtTwo_video);
            txt100 = findViewById(R.id.txt100);
            txt200 = findViewById(R.id.txt200);
            txt300 = findViewById(R.id.txt300);
            txt500 = findViewById(R.id.txt500);
            txt1000 = findViewById(R.id.txt1000);
            txt2000 = findViewById(R.id.txt2000);
            txt4000 = findViewById(R.id.txt4000);
            txt8000 = findViewById(R.id.txt8000);
            txt16000 = findViewById(R.id.txt16000);
            txt32000 = findViewById(R.id.txt32000);
            txt64000 = findViewById(R.id.txt64000);
            txt125000 = findViewById(R.id.txt125000);
            txt250000 = findViewById(R.id.txt250000);
            txt500000 = findViewById(R.id.txt500000);
            txt1000000 = findViewById(R.id.txt1000000);
            // Array order matches gameSteps from its second entry on, so row i shows the prize
            // gameSteps[i + 1].
            stepsTextView = new AppCompatTextView[]{txt100, txt200, txt300, txt500, txt1000, txt2000, txt4000, txt8000, txt16000, txt32000, txt64000, txt125000,
                    txt250000, txt500000, txt1000000};
            btChoices = new Button[]{btFirstAnswer, btSecondAnswer, btThirdAnswer, btForthAnswer};
        }catch (Exception e){e.printStackTrace();}

    }

    /**
     * Returns the text of the first child node of the first tag element inside element. A missing
     * tag or empty element throws, and the exception is caught in getOneQuizFromXmlFile.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodes.item(0);
        return node.getNodeValue();
    }


    /**
     * Runs on the fillQuiz background thread and reads nine files in a fixed order. The counts are
     * 1+1+1 easy, 2+3+1 normal and 3+2+1 hard, which is 15 questions. Each file's saved offset
     * then advances by the number taken.
     */
    private void fillArrayListWithQuiz() {
        try {

            // Offsets must be loaded before any file read, because each read starts at them.
            getDataFromSharedPreffences();

            //general easyQuizzes
            filePath = "general/easyquestions.xml";
            getOneQuizFromXmlFile(filePath, easyQuizOrderGeneral, 1);
            // A wrap inside the read means it took questions from index 0. Resetting the offset to
            // 0 here makes the increment below land just past them, and restoring 100 readies the
            // signal for the next file.
            if (mQuizOrder == 0) {
                easyQuizOrderGeneral = 0;
                mQuizOrder = 100;
            }
            //islam easyquizzes Order
            filePath = "islam/easyquestions.xml";
            getOneQuizFromXmlFile(filePath, easyQuizOrderIslam, 1);
            if (mQuizOrder == 0) {
                easyQuizOrderIslam = 0;
                mQuizOrder = 100;
            }
            //sport easyquizzes Order
            filePath = "sport/easyquestions.xml";
            getOneQuizFromXmlFile(filePath, easyQuizOrderSport, 1);
            if (mQuizOrder == 0) {
                easyQuizOrderSport = 0;
                mQuizOrder = 100;
            }
            // Example: a file of 10 questions with offset 9 and one to read wraps and reads index
            // 0. The offset is reset to 0 here and becomes 1.
            easyQuizOrderGeneral += 1;
            easyQuizOrderIslam += 1;
            easyQuizOrderSport += 1;
            // Posted once the three easy questions are in the list, so play starts while the
            // normal and hard questions are still loading.
            runOnUiThread(new Runnable() {
                public void run() {
                    makeNewQuestion();
                    fitTextInButtons();
                    startTimer();
                    progressDialog.dismiss();
                    runSound(R.raw.first_quiz);
                }
            });

            //general normalquizzes Order
            filePath = "general/normalquestions.xml";
            getOneQuizFromXmlFile(filePath, normalQuizOrderGeneral, 2);
            if (mQuizOrder == 0) {
                normalQuizOrderGeneral = 0;
                mQuizOrder = 100;
            }

            //islam normalquizzes Order
            filePath = "islam/normalquestions.xml";
            getOneQuizFromXmlFile(filePath, normalQuizOrderIslam, 3);
            if (mQuizOrder == 0) {
                normalQuizOrderIslam = 0;
                mQuizOrder = 100;
            }

            //sport normalquizzes Order
            filePath = "sport/normalquestions.xml";
            getOneQuizFromXmlFile(filePath, normalQuizOrderSport, 1);
            if (mQuizOrder == 0) {
                normalQuizOrderSport = 0;
                mQuizOrder = 100;
            }

            // The increments must match the quizNo passed for each file above, or saved offsets
            // would skip or repeat questions.
            normalQuizOrderGeneral += 2;
            normalQuizOrderIslam += 3;
            normalQuizOrderSport += 1;

            //general hardquizzes Order
            filePath = "general/hardquestions.xml";
            getOneQuizFromXmlFile(filePath, hardQuizOrderGeneral, 3);
            if (mQuizOrder == 0) {
                hardQuizOrderGeneral = 0;
                mQuizOrder = 100;
            }

            //islam hardquizzes Order
            filePath = "islam/hardquestions.xml";
            getOneQuizFromXmlFile(filePath, hardQuizOrderIslam, 2);
            if (mQuizOrder == 0) {
                hardQuizOrderIslam = 0;
                mQuizOrder = 100;
            }

            //sport hardquizzes Order
            filePath = "sport/hardquestions.xml";
            getOneQuizFromXmlFile(filePath, hardQuizOrderSport, 1);
            if (mQuizOrder == 0) {
                hardQuizOrderSport = 0;
                mQuizOrder = 100;
            }

            hardQuizOrderGeneral += 3;
            hardQuizOrderIslam += 2;
            hardQuizOrderSport += 1;
            // Saved only after all nine reads, so an exception earlier in the method leaves the
            // old offsets stored.
            saveDataToSharedPrefrence();


        }catch (Exception e){e.printStackTrace();}
    }

    private void saveDataToSharedPrefrence() {
        try {
            // apply() writes in the background. The in-memory fields already hold the new values.
            SharedPreferences.Editor editor = getSharedPreferences(PREFRENCEQuizOrder, MODE_PRIVATE).edit();
            editor.putInt("easyQuizOrderGeneral", easyQuizOrderGeneral);
            editor.putInt("easyQuizOrderIslam", easyQuizOrderIslam);
            editor.putInt("easyQuizOrderSport", easyQuizOrderSport);
            editor.putInt("normalQuizOrderGeneral", normalQuizOrderGeneral);
            editor.putInt("normalQuizOrderIslam", normalQuizOrderIslam);
            editor.putInt("normalQuizOrderSport", normalQuizOrderSport);
            editor.putInt("hardQuizOrderGeneral", hardQuizOrderGeneral);
            editor.putInt("hardQuizOrderIslam", hardQuizOrderIslam);
            editor.putInt("hardQuizOrderSport", hardQuizOrderSport);
            editor.apply();
        }catch (Exception e){e.printStackTrace();}
    }


    private void getDataFromSharedPreffences() {
        try {
            SharedPreferences sharedPreferences = getSharedPreferences(PREFRENCEQuizOrder, MODE_PRIVATE);
            // A missing key gives 0, so on first run every file starts from its first question.
            easyQuizOrderGeneral = sharedPreferences.getInt("easyQuizOrderGeneral", 0);
            easyQuizOrderIslam = sharedPreferences.getInt("easyQuizOrderIslam", 0);
            easyQuizOrderSport = sharedPreferences.getInt("easyQuizOrderSport", 0);

            normalQuizOrderGeneral = sharedPreferences.getInt("normalQuizOrderGeneral", 0);
            normalQuizOrderIslam = sharedPreferences.getInt("normalQuizOrderIslam", 0);
            normalQuizOrderSport = sharedPreferences.getInt("normalQuizOrderSport", 0);

            hardQuizOrderGeneral = sharedPreferences.getInt("hardQuizOrderGeneral", 0);
            hardQuizOrderIslam = sharedPreferences.getInt("hardQuizOrderIslam", 0);
            hardQuizOrderSport = sharedPreferences.getInt("hardQuizOrderSport", 0);
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Appends quizNo questions from one asset file to quizzes, starting at element quizC. Each
     * sorular element supplies soru, a to d and cevap, the last parsed as an int right answer.
     * quizC is a copy, so any wrap is reported back only through mQuizOrder.
     */
    void getOneQuizFromXmlFile(String myfilePath, int quizC, int quizNo) {

         try{
        AssetManager am = getAssets();
        InputStream fis = am.open(myfilePath);
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        DocumentBuilder db = dbf.newDocumentBuilder();
        Document doc;
        try {
            doc = db.parse(fis);
        } finally {
            // The stream is closed even when parsing throws.
            fis.close();
        }
        doc.getDocumentElement().normalize();
        NodeList list = doc.getElementsByTagName("sorular");
        int quizCount = list.getLength();
        // Start again from the first question when not enough are left
        if (quizC + quizNo > quizCount) {
            mQuizOrder = 0;
            quizC = 0;
        }
        for (int temp = 0; temp < quizNo; temp++) {
            Node node = list.item(quizC + temp);
            // Nodes that are not elements are skipped without a replacement, so this file adds
            // fewer questions in that case.
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                Element element = (Element) node;
                quizzes.add(new quiz(getValue("soru", element), getValue("a", element),
                        getValue("b", element), getValue("c", element), getValue("d", element), Integer.parseInt(getValue("cevap", element))));
            }

        }
        }catch (Exception e){e.printStackTrace();}

    }




    /**
     * Starts a fresh 30 second countdown that updates txtTimer every second. When it finishes, it
     * plays the timeout sound and leaves the screen through onBackPressed.
     */
    private void startTimer() {
        try{
        countDownTimer = new CountDownTimer(30000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                /*Show the remaining seconds*/
                txtTimer.setText(Long.toString(millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                runSound(R.raw.timeout);
                onBackPressed();
            }
        }.start();
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * The suppression covers calling the auto-size setter on the support-library button type.
     */
    @SuppressLint("RestrictedApi")
    private void fitTextInButtons() {

        try{
        // Question and answers shrink uniformly from 30 sp down to 1 sp in steps of 1.
        btQuiz.setAutoSizeTextTypeUniformWithConfiguration(1, 30, 1, TypedValue.COMPLEX_UNIT_SP);
        btFirstAnswer.setAutoSizeTextTypeUniformWithConfiguration(1, 30, 1, TypedValue.COMPLEX_UNIT_SP);
        btSecondAnswer.setAutoSizeTextTypeUniformWithConfiguration(1, 30, 1, TypedValue.COMPLEX_UNIT_SP);
        btThirdAnswer.setAutoSizeTextTypeUniformWithConfiguration(1, 30, 1, TypedValue.COMPLEX_UNIT_SP);
        btForthAnswer.setAutoSizeTextTypeUniformWithConfiguration(1, 30, 1, TypedValue.COMPLEX_UNIT_SP);
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Runs the whole question load off the UI thread. onPreExecute runs first on the UI thread and
     * re-enables the two-answer, friend and fans lifelines. The video button and RewardedNo are
     * not reset here.
     */
    public class fillQuiz extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            fillArrayListWithQuiz();
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            imbtTwo_answer.setEnabled(true);
            imbtTwo_answer.setImageResource(R.drawable.two_answer);
            imbtFreind.setImageResource(R.drawable.freind);
            imbtFreind.setEnabled(true);
            imbtFans.setImageResource(R.drawable.fans);
            imbtFans.setEnabled(true);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

        }
    }

    /**
     * Shows the question at quizOrder and re-enables the four answer buttons that the answer
     * listeners and the two-answer lifeline had disabled.
     */
    private void makeNewQuestion() {

        try{
        // Guard for an index past the 15th question: it ends the game instead of reading beyond
        // the list.
        if (quizOrder > 14) {
            showEndDialog();
            countDownTimer.cancel();
            return;
        }
        btQuiz.setText(quizzes.get(quizOrder).getmQuizTitle());
        btFirstAnswer.setEnabled(true);
        btSecondAnswer.setEnabled(true);
        btThirdAnswer.setEnabled(true);
        btForthAnswer.setEnabled(true);
        btFirstAnswer.setText(quizzes.get(quizOrder).getmAnswer1());
        btSecondAnswer.setText(quizzes.get(quizOrder).getmAnswer2());
        btThirdAnswer.setText(quizzes.get(quizOrder).getmAnswer3());
        btForthAnswer.setText(quizzes.get(quizOrder).getmAnswer4());
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    ///////////////////////Finish_Dialog///////////////////////////////////////////////////
    private void showEndDialog() {

        try {


            final Dialog dialog = new Dialog(this);
            dialog.setCancelable(false);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.finish_layout);
            final TextView txtBalance = dialog.findViewById(R.id.txtBalance);
            // Example: a wrong answer on the 10th question, quizOrder 9, shows gameSteps[9] =
            // 16000.
            txtBalance.setText(String.valueOf(gameSteps[quizOrder]));
            dialog.show();
            Button btBack = dialog.findViewById(R.id.btBack);
            Button btNewGame = dialog.findViewById(R.id.btNewGame);

            btBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                    // Leaves the screen first, then shows the game-end interstitial if one is
                    // ready.
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }
                }
            });
            btNewGame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Same reset as the million dialog's new-game path: empty list, index zero,
                    // clock stopped, then one refill either through the ad's close listener or
                    // directly.
                    quizzes = new ArrayList<>();
                    quizOrder = 0;
                    countDownTimer.cancel();
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    }else{
                        new fillQuiz().execute();
                    }
                }
            });
        }catch (Exception e){e.printStackTrace();}
    }

    //////////////////////////////////////freind dialog///////////////////////////////
    private void showFreindDialog() {
        try {
            final Dialog dialog = new Dialog(this);
            dialog.setCancelable(false);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.freind_layout);
            dialog.show();
            Button btBack = dialog.findViewById(R.id.btBack);

            btBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });

            final TextView txtAnswer = dialog.findViewById(R.id.txtAnswer);
            // Shows the right answer's button text. The two-answer lifeline never blanks the right
            // button, so this text is always present.
            txtAnswer.setText(btChoices[quizzes.get(quizOrder).getmRightAnswer() - 1].getText());
        }catch (Exception e){e.printStackTrace();}

    }

    private void showFansDialog() {
        try {
            final Dialog dialog = new Dialog(this);
            dialog.setCancelable(false);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.fans_dialog);
            dialog.show();
            Button btBack = dialog.findViewById(R.id.btBack);

            btBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // Picks one of four fixed audience images, one for each possible right answer 1 to 4.
            if (quizzes.get(quizOrder).getmRightAnswer() == 1) {
                ImageView img = dialog.findViewById(R.id.imgFans);
                img.setImageResource(R.drawable.fans1);
            }
            if (quizzes.get(quizOrder).getmRightAnswer() == 2) {
                ImageView img = dialog.findViewById(R.id.imgFans);
                img.setImageResource(R.drawable.fans2);
            }
            if (quizzes.get(quizOrder).getmRightAnswer() == 3) {
                ImageView img = dialog.findViewById(R.id.imgFans);
                img.setImageResource(R.drawable.fans3);
            }
            if (quizzes.get(quizOrder).getmRightAnswer() == 4) {
                ImageView img = dialog.findViewById(R.id.imgFans);
                img.setImageResource(R.drawable.fans4);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    ///////////////////////////////////////runSound//////////////////////////////////
    void runSound(int songNum) {

        try{

            // Releases the previous player first, so starting one sound stops any sound already
            // playing.
            if (sound != null) {
                sound.pause();
                sound.release();
                sound = null;
            }
         // MediaPlayer.create returns null when the resource cannot be played. start() then
         // throws, and the exception is caught below.
         sound = MediaPlayer.create(CompetitionActivity.this, songNum);
        sound.start();
        }catch (Exception e){e.printStackTrace();}
    }

    @Override
    public void onResume() {
        try {
            // Forwards the lifecycle to the rewarded video ad, as the mobile ads library requires.
            mRewardedVideoAd.resume(this);
            super.onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {

        try {
            mRewardedVideoAd.pause(this);
            // Stops and frees the current sound so nothing plays while the screen is paused.
            if (sound != null) {
                sound.pause();
                sound.release();
                sound = null;
            }
            super.onPause();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        try {
            // The countdown would otherwise tick on and leave a screen that is already gone.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            // Frees the rewarded video ad and any sound player before the activity goes away.
            mRewardedVideoAd.destroy(this);
            if (sound != null) {
                sound.pause();
                sound.release();
                sound = null;
            }
            super.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Calls the default back behaviour. Timeouts and the back buttons in the dialogs all use this
     * call to leave the screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}//END CompetitionActivity
