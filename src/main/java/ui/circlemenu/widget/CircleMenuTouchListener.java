/*
 * Turns touches on the circle view into ring rotation, fling animations and item highlight or
 * click callbacks. DOWN obtains or clears the velocity tracker, resets per-gesture flags and snaps
 * the ring to its previous angle. MOVE feeds the tracker and, for circle type 3, rotates the ring
 * while the finger stays between the outer radius limit and the max radius. UP either starts a
 * velocity-based fling or reports the selected item. All state lives behind static accessors on
 * the menu and the view, so each branch depends on the flags left by earlier events.
 */
package ui.circlemenu.widget;

import static com.norvotix.widgets.circleMenu.CircleMenuView.*;
import static com.norvotix.widgets.circleMenu.CircleMenuView.CircleView.*;
import static com.norvotix.widgets.circleMenu.CircleMenuView.SelectionListenerHolder.getListener;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import com.norvotix.widgets.circleMenu.CircleMenuView;
import com.norvotix.widgets.circleMenu.CircleMenuView.CircleView;

public class CircleMenuTouchListener implements View.OnTouchListener {

	public final CircleView touchHandler;
	public final CircleMenuView menu;

	public CircleMenuTouchListener(CircleView touchHandler,
			CircleMenuView menu) {
		this.touchHandler = touchHandler;
		this.menu = menu;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Until the layout is ready, for example during a menu animation, events are dropped but
		// still consumed by the return below.
		if (isLayoutReady(touchHandler.menu)) {

			// The same getCenterCoord value serves as both center x and center y, which matches
			// the square size given by the layout listener.
			float distance = distanceBetween(touchHandler, event.getX(),
					event.getY(), getCenterCoord(touchHandler.menu),
					getCenterCoord(touchHandler.menu));

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:

				// The tracker outlives a gesture and is released only on ACTION_CANCEL, so DOWN
				// either obtains one or clears the old samples.
				if (touchHandler.velocityTracker == null) {

					touchHandler.velocityTracker = VelocityTracker.obtain();
				} else {
					touchHandler.velocityTracker.clear();
				}

				touchHandler.velocityTracker.addMovement(event);

				setTapThreshold(touchHandler, (event.getX() + event.getY()));

				// MOVE is handled only while this flag is true, and UP sets it false, so setting
				// it here is what enables dragging for the new gesture.
				setAnimationDone(touchHandler.menu, true);
				// Clears a reset left by the previous gesture, because a pending reset stops
				// rotation on MOVE.
				setResetRequested(touchHandler.menu, false);

				double angle = Math.atan2(
						event.getY() - getCenterCoord(touchHandler.menu),
						event.getX() - getCenterCoord(touchHandler.menu));

				if (getHandler(touchHandler.menu) != null) {
					setSelectionState(touchHandler, -1);
				}

				// Outside the ring while flinging: only forward the touch
				if (getCircleType(touchHandler.menu) == 3
						&& isDebugFlag(touchHandler.menu) && (!(distance > getOuterRadiusLimit(touchHandler.menu)) || 
								!(distance < getMaxRadius(touchHandler.menu)))) {
					handleTouch(touchHandler, event,
							MotionEvent.ACTION_DOWN);

				} else {
					setDebugFlag(touchHandler.menu, false);
					clearAnimations(touchHandler);

					handleTouch(touchHandler, event,
							MotionEvent.ACTION_DOWN);

					// Degrees plus 90 puts zero at the top of the circle: a touch right of center
					// gives atan2 0, so 90; a touch straight above gives -90 + 90 = 0; an
					// upper-left touch gives -135 + 90 = -45.
					setCurrentAngle(touchHandler.menu,
							(float) ((180 * angle / Math.PI) % 360) + 90);

					if (getCurrentAngle(touchHandler.menu) < 0) {

						// Maps a negative angle into 0..360; for -45 this is 180 - 45 + 180 = 315,
						// the same as adding 360.
						setCurrentAngle(touchHandler.menu,
								180 - -getCurrentAngle(touchHandler.menu) + 180);
					}

					// The offset between the touch angle and the ring's previous angle is kept for
					// MOVE; subtracting it again leaves the current angle equal to the previous
					// one. With a touch at 315 and a previous angle of 300, the difference is 15
					// and the ring stays at 300 instead of jumping.
					setAngleDifference(touchHandler.menu,
							getCurrentAngle(touchHandler.menu)
									- getPreviousAngle(touchHandler.menu));

					setCurrentAngle(touchHandler.menu,
							getCurrentAngle(touchHandler.menu)
									- getAngleDifference(touchHandler.menu));

					setCurrentAngle(
							touchHandler.menu,
							normalizeAngle(touchHandler,
									getCurrentAngle(touchHandler.menu)));

					// A zero-duration animation applies the angle at once.
					startRotateAnimation(touchHandler,
							new LinearOutSlowInInterpolator(),
							getPreviousAngle(touchHandler.menu),
							getCurrentAngle(touchHandler.menu), 0);

					// The next rotation starts from this angle.
					setPreviousAngle(touchHandler.menu,
							getCurrentAngle(touchHandler.menu));
				}

				break;
			case MotionEvent.ACTION_MOVE:

				if (isAnimationDone(touchHandler.menu)) {

					if (touchHandler.velocityTracker != null) {
						touchHandler.velocityTracker.addMovement(event);

						// Velocity in pixels per second, saved through setStartX and setStartY for
						// the direction check on UP.
						touchHandler.velocityTracker.computeCurrentVelocity(1000);

						setStartX(touchHandler, touchHandler.velocityTracker.getXVelocity());
						setStartY(touchHandler, touchHandler.velocityTracker.getYVelocity());
								

						// fromAngle and toAngle receive the latest x and y, and downX and downY
						// the values they replace, so the pair spans the last movement step; a
						// coordinate of zero or less leaves its pair unchanged.
						if (event.getX() > 0) {

							setDownX(touchHandler, getFromAngle(touchHandler));
							setFromAngle(touchHandler, event.getX());
						}

						if (event.getY() > 0) {
							
							setDownY(touchHandler, getToAngle(touchHandler));
							setToAngle(touchHandler, event.getY());
						}
					}

					// Rotation and item tracking happen only while no fling runs and no reset is
					// pending.
					if (!isDebugFlag(touchHandler.menu) && !isResetRequested(touchHandler.menu)) {

						if (getCircleType(touchHandler.menu) == 3) {

							if (distance > getOuterRadiusLimit(touchHandler.menu) && 
									distance < getMaxRadius(touchHandler.menu)) {

								double angle1 = Math
										.atan2(event.getY()
												- getCenterCoord(touchHandler.menu),
												event.getX()
														- getCenterCoord(touchHandler.menu));

								setCurrentAngle(touchHandler.menu,
										(float) ((180 * angle1 / Math.PI) % 360) + 90);

								if (getCurrentAngle(touchHandler.menu) < 0) {
									setCurrentAngle(touchHandler.menu,
											180
													- -getCurrentAngle(touchHandler.menu)
													+ 180);
								}

								// The difference stored on DOWN is subtracted from the new touch
								// angle, so the ring keeps that offset: with a difference of 15,
								// moving the finger to 330 turns the ring to 315.
								setAngleDifference(touchHandler.menu,
										normalizeAngle(touchHandler,
												getAngleDifference(touchHandler.menu)));

								setCurrentAngle(touchHandler.menu,
										getCurrentAngle(touchHandler.menu)
												- getAngleDifference(touchHandler.menu));

								setCurrentAngle(
										touchHandler.menu,
										normalizeAngle(touchHandler,
												getCurrentAngle(touchHandler.menu)));

								startRotateAnimation(touchHandler,
										new LinearOutSlowInInterpolator(),
										getPreviousAngle(touchHandler.menu),
										getCurrentAngle(touchHandler.menu), 0);

								setPreviousAngle(touchHandler.menu,
										getCurrentAngle(touchHandler.menu));
							} else {

								// Outside the band a synthetic ACTION_UP at (0, 0), with the
								// current uptime as both down and event time, is dispatched to the
								// view.
								touchHandler
										.dispatchTouchEvent(MotionEvent.obtain(
												SystemClock.uptimeMillis(),
												SystemClock.uptimeMillis(),
												MotionEvent.ACTION_UP, 0.0f,
												0.0f, 0));

							}

							// These checks apply only while an item is selected: past the max
							// radius the gesture flag is cleared, so later MOVEs are ignored;
							// inside the outer limit a reset is requested, which stops rotation;
							// between the two the move is forwarded unless a reset is pending.
							if (distance > getMaxRadius(touchHandler.menu) && getSelectedPosition(touchHandler.menu) != -1) {
								
								setAnimationDone(touchHandler.menu, false);
								handleTouch(touchHandler, event,
										MotionEvent.ACTION_MOVE);

							} else if (distance < getOuterRadiusLimit(touchHandler.menu) && getSelectedPosition(touchHandler.menu) != -1) {
								
								setResetRequested(touchHandler.menu, true);
								handleTouch(touchHandler, event,
										MotionEvent.ACTION_MOVE);

							} else if (distance > getOuterRadiusLimit(touchHandler.menu) && getSelectedPosition(touchHandler.menu) != -1 && !isResetRequested(touchHandler.menu)) {
								
								handleTouch(touchHandler, event,
										MotionEvent.ACTION_MOVE);
								
							}
							
							

						} else {

							// Circles of any other type forward every move.
							handleTouch(touchHandler, event,
									MotionEvent.ACTION_MOVE);

						}

					} else {

						// During a fling or after a reset, leaving the inner area clears the
						// highlight; -3 records that this was done, so the listener is called
						// once, not on every move.
						if ((distance > getOuterRadiusLimit(touchHandler.menu) ||
								distance > getMaxRadius(touchHandler.menu)) && getSelectedPosition(touchHandler.menu) != -3) {

							getListener(touchHandler.menu.listenerInfo).onItemHighlighted(-1);
							setSelectionState(touchHandler, -3);
						}
					}
				}

				break;
			case MotionEvent.ACTION_CANCEL:
				// Releasing the tracker here makes the next DOWN obtain a fresh one.
				if (touchHandler.velocityTracker != null) {
					touchHandler.velocityTracker.recycle();
					touchHandler.velocityTracker = null;
				}
				break;
			case MotionEvent.ACTION_UP:

				// Ends the gesture, so MOVE events are ignored until the next DOWN.
				setAnimationDone(touchHandler.menu, false);

				if (!isDebugFlag(touchHandler.menu)) {

					if (getCircleType(touchHandler.menu) == 3) {

						if (touchHandler.velocityTracker != null) {

							// The UP event is not added to the tracker, so this uses the larger
							// axis velocity from the last MOVE, in pixels per second, scaled by
							// 0.05/1000: 4000 px/s gives 0.2.
							float initialVelocity = Math.max(Math
									.abs(touchHandler.velocityTracker
											.getXVelocity()), Math
									.abs(touchHandler.velocityTracker
											.getYVelocity()));

							initialVelocity = initialVelocity * 0.05f / 1000;

							// resolveTouchTarget returns the direction from the view width, the
							// last two positions and the stored velocities; 1 and -1 rotate, any
							// other value stops the ring.
							setDirection(touchHandler.menu, resolveTouchTarget(touchHandler,
									v.getMeasuredWidth(), getFromAngle(touchHandler),
									getToAngle(touchHandler), getStartX(touchHandler),
									getStartY(touchHandler)));

							float maxMovementSeconds = 5f;
							float maxDeg = 1800;

							// Speeds above 1 (over 20000 px/s) are capped at 1 and switch to
							// limits of 3 and 2160 instead of 5 and 1800.
							if (initialVelocity > 1f) {
								initialVelocity = 1f;
								maxMovementSeconds = 3f;
								maxDeg = 2160;
							}

							// Below 0.1 (2000 px/s) no fling starts. At 0.2 the duration is 0.2 *
							// 1800 * 5 = 1800 and the distance is 0.2 * 1800 = 360 degrees; at the
							// cap the duration is 6480 and the distance, 6480, is cut to 2160.
							if (initialVelocity >= 0.1f) {

								setDuration(touchHandler.menu, (initialVelocity * maxDeg) * maxMovementSeconds);

								setDistance(touchHandler.menu, (initialVelocity * 
										getDuration(touchHandler.menu)));

								if (getDistance(touchHandler.menu) > maxDeg) {
									setDistance(touchHandler.menu, maxDeg);
								}

								float newAngle = 0.0f;

								if (getDirection(touchHandler.menu) == 1) {
									newAngle = getCurrentAngle(touchHandler.menu)
											+ getDistance(touchHandler.menu);
								} else if (getDirection(touchHandler.menu) == -1) {
									newAngle = getCurrentAngle(touchHandler.menu)
											- getDistance(touchHandler.menu);
								} else {
									newAngle = getCurrentAngle(touchHandler.menu);
									setDuration(touchHandler.menu, 0);
								}
								startRotateAnimation(touchHandler, new LinearOutSlowInInterpolator(),
										getPreviousAngle(touchHandler.menu), newAngle,
										(long) getDuration(touchHandler.menu));

								// Marks a fling in progress: MOVE skips rotation, and a DOWN
								// outside the ring band only forwards the touch instead of
								// stopping it.
								setDebugFlag(touchHandler.menu, true);
								setDrawEnabled(touchHandler.menu, false);
							} else {

								setDrawEnabled(touchHandler.menu, true);
								
							}
							
							// A click goes to handleTouch only when no fling started and the
							// finger is inside the max radius; otherwise the selection is cleared.
							if (isDrawEnabled(touchHandler.menu) && distance < getMaxRadius(touchHandler.menu)) {
								
								handleTouch(touchHandler, event, MotionEvent.ACTION_UP);
							} else {
								
								setSelectionState(touchHandler, -1);
							}
							

						} else {
							// For other circle types the highlight is cleared, and a valid index
							// reports the item's own position, not the index. An index outside the
							// list, with the finger inside the outer limit, reports -2.
							setDrawEnabled(touchHandler.menu, true);
							
							if (getSelectedPosition(touchHandler.menu) != -1) {
								getListener(touchHandler.menu.listenerInfo).onItemHighlighted(-1);
								
								if (getSelectedPosition(touchHandler.menu) >= 0 && 
										getSelectedPosition(touchHandler.menu) < getListItems(touchHandler.menu).size()) {
									getListener(touchHandler.menu.listenerInfo).onItemClicked(getListItems(touchHandler.menu)
											.get(getSelectedPosition(touchHandler.menu)).getPosition());
									
								} else if (distance < getOuterRadiusLimit(touchHandler.menu)) {
									getListener(touchHandler.menu.listenerInfo).onItemClicked(-2);
								}
								
								
								setSelectionState(touchHandler, -1);
							}
						}

					} else {
						setDrawEnabled(touchHandler.menu, true);
						
						if (getSelectedPosition(touchHandler.menu) != -1) {
							getListener(touchHandler.menu.listenerInfo).onItemHighlighted(-1);
							
							if (getSelectedPosition(touchHandler.menu) >= 0 && 
									getSelectedPosition(touchHandler.menu) < getListItems(touchHandler.menu).size()) {
								getListener(touchHandler.menu.listenerInfo).onItemClicked(getListItems(touchHandler.menu)
										.get(getSelectedPosition(touchHandler.menu)).getPosition());
								
							} else if (distance < getOuterRadiusLimit(touchHandler.menu)) {
								getListener(touchHandler.menu.listenerInfo).onItemClicked(-2);
							}
							
							setSelectionState(touchHandler, -1);
						}
						
					}
					
					
				} else {

					// Releasing during a fling or after a reset only clears highlight and
					// selection.
					getListener(touchHandler.menu.listenerInfo).onItemHighlighted(-1);
					
					setSelectionState(touchHandler, -1);
				}

				break;
			}

		}
		// Every event is consumed, so the view keeps receiving the whole gesture.
		return true;
	}

	
}
