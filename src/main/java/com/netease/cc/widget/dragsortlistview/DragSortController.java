/*
 * Turns touches on a DragSortListView into drag-start and drag-stop requests on that list. onTouch
 * feeds each event to a GestureDetector that calls back into this class, and, once a drag has
 * started in dragInitMode 1, to a second detector that watches flings. onDown hit-tests the row
 * handles and records downPosition, handlePosition and flingPosition, plus the touched row's
 * offsets. onScroll, onLongPress and onSingleTapUp then use these values, so onDown must run first
 * in each gesture. Horizontal float drags end through the list's stopDrag, either on a fast fling
 * or on release past half the list width.
 */
package com.netease.cc.widget.dragsortlistview;

import android.annotation.SuppressLint;
import android.graphics.Point;
import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class DragSortController extends SimpleFloatViewManager  implements GestureDetector.OnGestureListener
        ,  View.OnTouchListener{

    /**
     * Chooses when a sort drag starts: 0 on touch down over the handle, 2 on long press, 1 after
     * vertical movement past the touch slop; any non-zero mode also lets horizontal movement start
     * a float drag.
     */
    private int removeMode = 0;
    private boolean sortEnabled = true;
    private boolean dragEnabled = false;
    /**
     * Cleared when a fling-only touch moves vertically first, blocking drags for the rest of that
     * gesture.
     */
    private boolean canDrag;
    /**
     * True while the current drag is a horizontal float drag rather than a sort drag.
     */
    private boolean draggingFloat = false;

    /**
     * A handle id of 0 makes the whole row the handle (see getHandlePosition).
     */
    private int dragHandleId;
    private int flingHandleId;
    private int removeHandleId;

    /**
     * 0 lets a single tap on the removeHandleId view remove its row; 1 tracks the fling handle and
     * feeds the fling detector.
     */
    private int dragInitMode;
    private DragSortListView dragSortListView;

    private GestureDetector gestureDetector;
    private GestureDetector flingDetector;
    /**
     * Touch point saved on ACTION_DOWN, used by onLongPress to start a drag at the original spot.
     */
    private int touchX;
    private int touchY;
    /**
     * Left and top of the last row hit by getHandlePosition, subtracted from touch points to give
     * coordinates relative to that row.
     */
    private int offsetX;
    private int offsetY;

    private int touchSlop;

    /**
     * -1 means no row was hit.
     */
    private int downPosition = -1;
    private int flingPosition = -1;
    private int handlePosition = -1;
    /**
     * Horizontal float position reported through onDragFloatView.
     */
    private int floatLocX;
    private int[] locationOnScreen = new int[2];

    private boolean dragStarted = false;
    /**
     * Minimum horizontal fling speed, in pixels per second, that ends a float drag.
     */
    private float flingThreshold = 500.0f;

    /**
     * A fling ends a float drag only when it heads away from the row's start; with a 1000 px wide
     * list, width is 200, so a rightward fling over 500 stops the drag when floatLocX > -200, and
     * a leftward one when floatLocX < 200.
     */
    private GestureDetector.OnGestureListener flingListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public final boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float velocityX, float velocityY) {
            if (DragSortController.this.dragEnabled && DragSortController.this.draggingFloat) {
                int width = DragSortController.this.dragSortListView.getWidth() / 5;
                if (velocityX > DragSortController.this.flingThreshold) {
                    if (DragSortController.this.floatLocX > (-width)) {
                        DragSortController.this.dragSortListView.stopDrag(true,velocityX);
                    }
                } else if (velocityX < (-DragSortController.this.flingThreshold) && DragSortController.this.floatLocX < width) {
                    DragSortController.this.dragSortListView.stopDrag(true,velocityX);
                }
                // Cleared after any fling during a float drag, even one too slow to stop it.
                DragSortController.this.draggingFloat = false;
            }
            return false;
        }
    };


    public DragSortController(DragSortListView dragSortListView, int dragHandleId, int removeMode, int dragInitMode, int removeHandleId, int flingHandleId) {
        super(dragSortListView);
        this.dragSortListView = dragSortListView;
        this.gestureDetector = new GestureDetector(dragSortListView.getContext(), this);
        this.flingDetector = new GestureDetector(dragSortListView.getContext(), this.flingListener);
        // Long press is off here so only the main detector reports long presses.
        this.flingDetector.setIsLongpressEnabled(false);
        this.touchSlop = ViewConfiguration.get(dragSortListView.getContext()).getScaledTouchSlop();
        this.dragHandleId = dragHandleId;
        this.removeHandleId = removeHandleId;
        this.flingHandleId = flingHandleId;
        setDragInitMode(dragInitMode);
        setRemoveMode(removeMode);
    }


    @Override  // android.view.GestureDetector$OnGestureListener
    public boolean onDown(MotionEvent v) {
        if (this.dragEnabled && this.dragInitMode == 0) {
            this.handlePosition = getHandlePosition(v, this.removeHandleId);
        }
        int downPosition2 = getDownPosition(v);
        this.downPosition = downPosition2;
        if (downPosition2 != -1 && this.removeMode == 0) {
            // In mode 0 the drag starts at once, with the touch point made relative to the row.
            startDrag(downPosition2, ((int) v.getX()) - this.offsetX, ((int) v.getY()) - this.offsetY);
        }
        this.draggingFloat = false;
        this.canDrag = true;
        this.floatLocX = 0;
        this.flingPosition = getFlingInitPosition(v);
        // Returning true keeps the detector receiving the rest of the gesture.
        return true;
    }

    @Override  // android.view.GestureDetector$OnGestureListener
    public void onShowPress(MotionEvent motionEvent) {
    }


    @Override  // android.view.GestureDetector$OnGestureListener
    public void onLongPress(MotionEvent motionEvent) {
        if (this.downPosition != -1 && this.removeMode == 2) {
            this.dragSortListView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            // Uses the ACTION_DOWN point saved in onTouch, since a long press carries no movement.
            startDrag(this.downPosition, this.touchX - this.offsetX, this.touchY - this.offsetY);
        }
    }


    @Override  // android.view.GestureDetector$OnGestureListener
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float distanceX, float distanceY) {
        int x = (int) motionEvent.getX();
        int y = (int) motionEvent.getY();
        int x2 = (int) motionEvent2.getX();
        int y2 = (int) motionEvent2.getY();
        int dX = x2 - this.offsetX;
        int dY = y2 - this.offsetY;
        // Only the first qualifying movement of a gesture starts a drag; dragStarted blocks the
        // rest.
        if (this.canDrag && !this.dragStarted && (this.downPosition != -1 || this.flingPosition != -1)) {
            if (this.downPosition != -1) {
                // With a touch slop of 16, a 20 px vertical move in mode 1 starts a sort drag.
                if (this.removeMode == 1 && Math.abs(y2 - y) > this.touchSlop && this.sortEnabled) {
                    startDrag(this.downPosition, dX, dY);
                } else if (this.removeMode != 0 && Math.abs(x2 - x) > this.touchSlop && this.dragEnabled) {
                    this.draggingFloat = true;
                    startDrag(this.flingPosition, dX, dY);
                }
            } else if (this.flingPosition != -1) {
                if (Math.abs(x2 - x) > this.touchSlop && this.dragEnabled) {
                    this.draggingFloat = true;
                    startDrag(this.flingPosition, dX, dY);
                } else if (Math.abs(y2 - y) > this.touchSlop) {
                    // A vertical move on a row hit only by the fling handle cancels dragging for
                    // this gesture.
                    this.canDrag = false;
                }
            }
        }
        // Returning false leaves scroll handling to the list.
        return false;
    }


    @Override  // android.view.GestureDetector$OnGestureListener
    public final boolean onFling(MotionEvent m1, MotionEvent m2, float velocityX, float velocityY) {
        return false;
    }


    @Override  // android.view.GestureDetector$OnGestureListener
    public boolean onSingleTapUp(MotionEvent event) {
        int i;
        if (this.dragEnabled && this.dragInitMode == 0 && (i = this.handlePosition) != -1) {
            // handlePosition is a list position, so subtracting the header count gives the item
            // index passed to removeItem.
            this.dragSortListView.removeItem(i - this.dragSortListView.getHeaderViewsCount());
        }
        return true;
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override  // android.view.View.OnTouchListener
    public boolean onTouch(View view, MotionEvent event) {
        // Does nothing while the list has dragging off or has taken over the touch stream itself.
        if (!this.dragSortListView.isDragEnabled() || this.dragSortListView.listViewIntercepted()) {
            return false;
        }
        this.gestureDetector.onTouchEvent(event);
        if (this.dragEnabled && this.dragStarted && this.dragInitMode == 1) {
            this.flingDetector.onTouchEvent(event);
        }
        // Masked action 0 is ACTION_DOWN, 1 ACTION_UP and 3 ACTION_CANCEL; other actions return
        // before any state is reset.
        int action = event.getAction() & 255;
        if (action != 0) {
            if (action != 1) {
                if (action != 3) {
                    return false;
                }
            } else if (this.dragEnabled && this.draggingFloat) {
                // On release a float drag moved past half the width stops with a remove; with
                // width 1000, floatLocX -600 gives 600 > 500.
                int absLocX = this.floatLocX < 0 ? -this.floatLocX : this.floatLocX;
                if (absLocX > this.dragSortListView.getWidth() / 2) {
                    this.dragSortListView.stopDrag(true,0.0f);
                }
            }
            // Up and cancel both reset drag state so the next gesture starts fresh.
            this.draggingFloat = false;
            this.dragStarted = false;
        } else {
            this.touchX = (int) event.getX();
            this.touchY = (int) event.getY();
        }
        // Always returns false so the list still gets every event.
        return false;
    }

    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    public void setRemoveMode(int mode) {
        this.removeMode = mode;
    }

    public void setDragInitMode(int mode) {
        this.dragInitMode = mode;
    }

    public void setSortEnabled(boolean sortEnabled) {
        this.sortEnabled = sortEnabled;
    }

    /**
     * Returns -1 unless dragInitMode is 1, so flingPosition stays unset in mode 0.
     */
    public int getFlingInitPosition(MotionEvent event) {
        if (this.dragInitMode == 1) {
            return getFlingPosition(event);
        }
        return -1;
    }

    /**
     * Hit-tests the view whose id is dragHandleId.
     */
    public int getRemovePosition(MotionEvent event) {
        return getHandlePosition(event, this.dragHandleId);
    }

    public int getFlingPosition(MotionEvent event) {
        return getHandlePosition(event, this.flingHandleId);
    }

    /**
     * position is a list position and is turned into an item index before startDrag; the result is
     * kept in dragStarted, which blocks further starts until release.
     */
    public boolean startDrag(int position, int dX, int dY) {
        int dragFlags = 0;
        // Gives flags 12 for a sort drag, or 1|2 = 3 for a float drag, since a float drag skips
        // the sort flags.
        if (this.sortEnabled && !this.draggingFloat) {
            dragFlags = 0 | 12;
        }
        if (this.dragEnabled && this.draggingFloat) {
            dragFlags = dragFlags | 1 | 2;
        }
        this.dragStarted = this.dragSortListView.startDrag(position - this.dragSortListView.getHeaderViewsCount(), dragFlags, dX, dY);
        return this.dragStarted;
    }

    @Override  // com.netease.cc.widget.dragsortlistview.SimpleFloatViewManager
    public void onDragFloatView(View view, Point touch, Point pCurrent) {
        if (this.dragEnabled && this.draggingFloat) {
            this.floatLocX = touch.x;
        }
    }

    public int getDownPosition(MotionEvent event) {
        return getRemovePosition(event);
    }


    /**
     * Returns the list position under the touch when it falls on a non-header, non-footer row and
     * inside that row's handle view, else -1. The child index is the position minus the first
     * visible one, so position 7 with first visible 5 is child 2.
     */
    public int getHandlePosition(MotionEvent event, int handleId) {
        View downView;
        int x = (int) event.getX();
        int y = (int) event.getY();
        int pos = this.dragSortListView.pointToPosition(x, y);
        int headerCount = this.dragSortListView.getHeaderViewsCount();
        int footerCount = this.dragSortListView.getFooterViewsCount();
        int count = this.dragSortListView.getCount();
        if (pos != -1 && pos >= headerCount && pos < count - footerCount) {
            View item = this.dragSortListView.getChildAt(pos - this.dragSortListView.getFirstVisiblePosition());
            int rawX = (int) event.getRawX();
            int rawY = (int) event.getRawY();
            if (handleId == 0) {
                downView = item;
            } else {
                View dragBox = item.findViewById(handleId);
                if (dragBox == null) {
                    downView = null;
                } else {
                    downView = dragBox;
                }
            }
            if (downView != null) {
                downView.getLocationOnScreen(this.locationOnScreen);
                // Strict comparisons on screen coordinates, so a touch exactly on the handle's
                // edge misses.
                if (rawX > this.locationOnScreen[0] && rawY > this.locationOnScreen[1] && rawX < this.locationOnScreen[0] + downView.getWidth() && rawY < this.locationOnScreen[1] + downView.getHeight()) {
                    this.offsetX = item.getLeft();
                    this.offsetY = item.getTop();
                    return pos;
                }
            }
        }
        return -1;
    }
}
