/*
 * Shows a six-page checklist inside a ViewFlipper and pages through it with horizontal swipes on
 * the root layout. pageCounter holds the 1-based page the flipper is showing, and the page label
 * is rewritten from it after each flip. onTouch stores the X position of each ACTION_DOWN and
 * compares it with the X of the matching ACTION_UP to choose onClickNext or onClickPrevious. Those
 * two methods set the slide animations first and then flip, and they do nothing past the first or
 * last page.
 */
package de.renmeno.mobile.autoversicherung.gui;

import android.app.ActivityGroup;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import de.renmeno.mobile.autoversicherung.R;

public class ChecklistActivity extends ActivityGroup implements View.OnTouchListener {

    /**
     * Assigned in onCreate after setContentView, so it is null until then.
     */
    private ViewFlipper flipper;
    private static final String TAG = ChecklistActivity.class.getSimpleName();
    /**
     * 1-based page number kept in step with the flipper's displayed child; the switch cases below
     * hold it within 1..6.
     */
    private int pageCounter = 1;
    /**
     * X coordinate of the last ACTION_DOWN, read again on the following ACTION_UP.
     */
    private float downXValue;


    /**
     * Moves the view from one full parent width to the right (+1.0) to its own position (0), so
     * the new page slides in from the right edge over 500 ms, speeding up as it goes; each call
     * builds a fresh Animation.
     */
    private Animation inFromRightAnimation() {
        Animation inFromRight = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, +1.0f, Animation.RELATIVE_TO_PARENT,
                0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        inFromRight.setDuration(500);
        inFromRight.setInterpolator(new AccelerateInterpolator());
        return inFromRight;
    }

    /**
     * Moves the current page from 0 to -1.0 parent widths, off the left edge; paired with
     * inFromRightAnimation for forward paging.
     */
    private Animation outToLeftAnimation() {
        Animation outtoLeft = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
                -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        outtoLeft.setDuration(500);
        outtoLeft.setInterpolator(new AccelerateInterpolator());
        return outtoLeft;
    }

    /**
     * Mirror of inFromRightAnimation: the page starts one parent width to the left (-1.0) and
     * slides in.
     */
    private Animation inFromLeftAnimation() {
        Animation inFromLeft = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT,
                0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        inFromLeft.setDuration(500);
        inFromLeft.setInterpolator(new AccelerateInterpolator());
        return inFromLeft;
    }

    /**
     * Moves the current page from 0 to +1.0 parent widths, off the right edge; paired with
     * inFromLeftAnimation for backward paging.
     */
    private Animation outToRightAnimation() {
        Animation outtoRight = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
                +1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        outtoRight.setDuration(500);
        outtoRight.setInterpolator(new AccelerateInterpolator());
        return outtoRight;
    }

    /**
     * Advances one page: the animations are set before showNext because the flipper plays
     * whichever in/out animations are current when it switches. Example: on page 3 the flipper
     * shows child 4, pageCounter becomes 4 and the label shows
     * keyChecklistCorrectBehaviour_4_page. On page 6 no case matches, so the flipper never wraps
     * back to its first child.
     */
    public void onClickNext() {
        switch (pageCounter) {
            case 1:
                flipper.setInAnimation(inFromRightAnimation());
                flipper.setOutAnimation(outToLeftAnimation());
                flipper.showNext();
                // Incremented after the flip so the counter and the label both describe the page
                // now on screen.
                pageCounter++;
                ((TextView) findViewById(R.id.txt_page)).setText(R.string.keyChecklistCorrectBehaviour_2_page);
                break;

            case 2:
                flipper.setInAnimation(inFromRightAnimation());
                flipper.setOutAnimation(outToLeftAnimation());
                flipper.showNext();
                pageCounter++;
                ((TextView) findViewById(R.id.txt_page)).setText(R.string.keyChecklistCorrectBehaviour_3_page);
                break;

            case 3:
                flipper.setInAnimation(inFromRightAnimation());
                flipper.setOutAnimation(outToLeftAnimation());
                flipper.showNext();
                pageCounter++;
                ((TextView) findViewById(R.id.txt_page)).setText(R.string.keyChecklistCorrectBehaviour_4_page);
                break;

            case 4:
                flipper.setInAnimation(inFromRightAnimation());
                flipper.setOutAnimation(outToLeftAnimation());
                flipper.showNext();
                pageCounter++;
                ((TextView) findViewById(R.id.txt_page)).setText(R.string.keyChecklistCorrectBehaviour_5_page);
                break;

            case 5:
                flipper.setInAnimation(inFromRightAnimation());
                flipper.setOutAnimation(outToLeftAnimation());
                flipper.showNext();
                pageCounter++;
                ((TextView) findViewById(R.id.txt_page)).setText(R.string.keyChecklistCorrectBehaviour_6_page);
                break;

        }
    }

    /**
     * Goes back one page with the mirrored slide; on page 1 no case matches, so the flipper does
     * not wrap to its last child. Example: from page 2 it shows the previous child, pageCounter
     * becomes 1 and the label shows keyChecklistCorrectBehaviour_1_page.
     */
    public void onClickPrevious() {
        switch (pageCounter) {
            case 2:
                flipper.setInAnimation(inFromLeftAnimation());
                flipper.setOutAnimation(outToRightAnimation());
                flipper.showPrevious();
                pageCounter--;
                ((TextView) findViewById(R.id.txt_page)).setText(R.string.keyChecklistCorrectBehaviour_1_page);
                break;

            case 3:
                flipper.setInAnimation(inFromLeftAnimation());
                flipper.setOutAnimation(outToRightAnimation());
                flipper.showPrevious();
                pageCounter--;
                ((TextView) findViewById(R.id.txt_page)).setText(R.string.keyChecklistCorrectBehaviour_2_page);
                break;

            case 4:
                flipper.setInAnimation(inFromLeftAnimation());
                flipper.setOutAnimation(outToRightAnimation());
                flipper.showPrevious();
                pageCounter--;
                ((TextView) findViewById(R.id.txt_page)).setText(R.string.keyChecklistCorrectBehaviour_3_page);
                break;

            case 5:
                flipper.setInAnimation(inFromLeftAnimation());
                flipper.setOutAnimation(outToRightAnimation());
                flipper.showPrevious();
                pageCounter--;
                ((TextView) findViewById(R.id.txt_page)).setText(R.string.keyChecklistCorrectBehaviour_4_page);
                break;

            case 6:
                flipper.setInAnimation(inFromLeftAnimation());
                flipper.setOutAnimation(outToRightAnimation());
                flipper.showPrevious();
                pageCounter--;
                ((TextView) findViewById(R.id.txt_page)).setText(R.string.keyChecklistCorrectBehaviour_5_page);
                break;

        }
    }


    @Override
    protected void onCreate(Bundle iBundle) {
        super.onCreate(iBundle);
        // Must come before the findViewById calls below, which would otherwise find nothing.
        setContentView(R.layout.layout_checklist);
        RelativeLayout moTop = (RelativeLayout) findViewById(R.id.layout_checklist);

        // Swipe detection hangs on the top-level layout, so this activity receives the touch
        // events.
        moTop.setOnTouchListener(this);
        flipper = (ViewFlipper) findViewById(R.id.flipper);
        ((TextView) findViewById(R.id.txt_title)).setText(R.string.keyChecklistCorrectBehaviourTitle);

    }


    @Override
    public boolean onTouch(View iview, MotionEvent event) {
        // A rightward swipe (up X greater than down X) goes back, a leftward one goes forward.
        // Example: down at 300, up at 120 gives 300 > 120, so onClickNext runs. Any difference
        // counts, with no minimum distance; equal positions change nothing.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downXValue = event.getX();
                break;
            }
            case MotionEvent.ACTION_UP: {
                float currentX = event.getX();
                if (downXValue < currentX) {
                   onClickPrevious();
                }
                if (downXValue > currentX) {
                    onClickNext();
                }
                break;
            }
        }

        // Returning true for ACTION_DOWN keeps the rest of the gesture, including ACTION_UP,
        // coming to this listener.
        return true;
    }

}
