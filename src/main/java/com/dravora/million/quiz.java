/*
 * Each question's values are set once in the constructor and only read back through the getters
 * afterwards. Callers such as the tests pick the right button with getmRightAnswer() - 1, so a
 * value outside 1 to 4 would index past the four buttons.
 */
package com.dravora.million;

/**
 * One question of the game: its title, its four answers in button order and the right answer's
 * number, 1 to 4.
 */
public class quiz {

    private String mQuizTitle;
    private String mAnswer1;
    private String mAnswer2;
    private String mAnswer3;
    private String mAnswer4;
    private int mRightAnswer;

    public quiz(String mQuizTitle, String mAnswer1, String mAnswer2, String mAnswer3, String mAnswer4,
                int mRightAnswer) {
        this.mQuizTitle = mQuizTitle;
        this.mAnswer1 = mAnswer1;
        this.mAnswer2 = mAnswer2;
        this.mAnswer3 = mAnswer3;
        this.mAnswer4 = mAnswer4;
        this.mRightAnswer = mRightAnswer;
    }

    public String getmQuizTitle() {
        return mQuizTitle;
    }

    public String getmAnswer1() {
        return mAnswer1;
    }

    public String getmAnswer2() {
        return mAnswer2;
    }

    public String getmAnswer3() {
        return mAnswer3;
    }

    public String getmAnswer4() {
        return mAnswer4;
    }

    public int getmRightAnswer() {
        return mRightAnswer;
    }
}
