package dialog.touch;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;

public class OutsideTouchListener implements View.OnTouchListener {

    @NonNull
    private final Dialog dialog;
    //Left border of window, on which the dialog is shown
    private final int left;
    //Top border of window, on which the dialog is shown
    private final int top;
    //For pre-API 28, used to calculate coordinates of events delivered outside the window
    private final int touchSlop;

    public OutsideTouchListener(@NonNull Dialog dialog, @NonNull Rect windowCoordinates) {
        this.dialog = dialog;
        this.left = windowCoordinates.left;
        this.top = windowCoordinates.top;
        touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
    }

    @Override
    public boolean onTouch(@NonNull View view, @NonNull MotionEvent motionEvent) {
        View dialogView = view.findViewById(android.R.id.content);
        int sizeX = dialogView.getWidth();
        int sizeY = dialogView.getHeight();
        // The content view's position inside the window is shifted by the window's own left/top
        // border before it is compared with the event position.
        int offsetX = left + dialogView.getLeft();
        int offsetY = top + dialogView.getTop();

        RectF validTouchRect = new RectF(offsetX, offsetY, offsetX + sizeX, offsetY + sizeY);
        //Touches inside the dialog are not handled here
        if (validTouchRect.contains(motionEvent.getX(), motionEvent.getY())) {
            // Returning false leaves touches inside the dialog to normal dispatch.
            return false;
        }
        // The copy is modified and passed on, so the caller's event stays untouched.
        MotionEvent event = MotionEvent.obtain(motionEvent);
        //Convert up events to outside events
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            event.setAction(MotionEvent.ACTION_OUTSIDE);
        }
        //Before API 28, send the event as a down touch just outside the window
        int newX;
        int newY;
        // This overwrites the ACTION_OUTSIDE set above. The point goes one pixel beyond the scaled
        // window touch slop, so it lands outside the window even with the slop margin: a slop of 8
        // gives (-9, -9).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            event.setAction(MotionEvent.ACTION_DOWN);
            newX = -touchSlop - 1;
            newY = -touchSlop - 1;
            event.setLocation(newX, newY);
        }
        //Perform a click on the touched view
        view.performClick();
        //Manually dispatch touch events to dialog
        boolean handled = dialog.onTouchEvent(event);
        event.recycle();
        return handled;
    }
}
