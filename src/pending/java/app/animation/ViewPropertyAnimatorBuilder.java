/*
 * Collects each property request as a start value and delta in pendingOps. It then posts
 * startRunnable on the view, so every request made before the next frame shares one ValueAnimator.
 * On each frame, ListenerProxy writes start + delta * fraction for every operation through the
 * ViewTransformAnimation wrapper. animatorInfos records which properties each running animator
 * still drives. A newer request for the same property takes that property away from the older
 * animator and cancels the animator once it has none left. If the view has been collected, the
 * request stays in pendingOps and no start is posted.
 */
package app.animation;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import app.transform.ViewTransformAnimation;

/**
 * Animates view properties through a ViewTransformAnimation, batching the operations
 * requested before the next frame into a single ValueAnimator.
 * <p>
 * Property ids are single bits (1 translationX, 2 translationY, 4 scaleX, 8 scaleY,
 * 16 rotationZ, 32 rotationX, 64 rotationY, 128 x, 256 y, 512 alpha), so a set of
 * them fits in one mask.
 */
public class ViewPropertyAnimatorBuilder extends ViewPropertyAnimatorBase {
	/**
	 * While false, animators keep the ValueAnimator default duration.
	 */
	public boolean durationSet = false;
	public long duration;
	
	/**
	 * Held weakly so that a running animation does not keep the view alive. Each use checks for
	 * null.
	 */
	public final WeakReference<View> viewRef;
	public final ViewTransformAnimation viewHelper;
	/**
	 * Dropped in onAnimationEnd once no animator remains, so a later batch needs listener() again.
	 */
	public Animator.AnimatorListener listener = null;
	public ListenerProxy proxyListener = new ListenerProxy();
	public ArrayList<PropertyOp> pendingOps = new ArrayList<PropertyOp>();
	/**
	 * Maps each started animator to the properties and operations it still owns. An entry is
	 * removed when that animator ends.
	 */
	public HashMap<Animator, AnimatorInfo> animatorInfos = new HashMap<Animator, AnimatorInfo>();
	
	public ViewPropertyAnimatorBuilder(View view) {
		viewRef = new WeakReference<View>(view);
		viewHelper = ViewTransformAnimation.getWrapper(view);
	}
	
	@Override
	public ViewPropertyAnimatorBase alpha(float alpha) {
		addOperation(512, alpha);
		return this;
	}

	@Override
	public ViewPropertyAnimatorBase duration(long duration) {
		// Zero is allowed. The value is read only when startRunnable runs, so it applies to every
		// request made before that frame.
		if (duration < 0) {
            throw new IllegalArgumentException("Animators cannot have negative duration: " + duration);
        }
		durationSet = true;
		this.duration = duration;
		return this;
	}

	@Override
	public ViewPropertyAnimatorBase listener(
			Animator.AnimatorListener listener) {
		this.listener = listener;
		return this;
	}

	@Override
	public ViewPropertyAnimatorBase translationX(float x) {
		addOperation(1, x);
		return this;
	}
	
	public final void addOperation(int propertyId, float targetValue) {
		// The start value is the wrapper's current value, so alpha(1) on a view at 0.4 yields
		// delta 0.6. An id not listed keeps start 0.
		float startValue = 0;
		switch (propertyId) {
		case 512:
			startValue = viewHelper.alpha;
			break;
		case 1:
			startValue = viewHelper.translationX;
			break;
		case 2:
			startValue = viewHelper.translationY;
			break;
		case 4:
			startValue = viewHelper.scaleX;
			break;
		case 8:
			startValue = viewHelper.scaleY;
			break;
		case 32:
			startValue = viewHelper.rotationX;
			break;
		case 64:
			startValue = viewHelper.rotationY;
			break;
		case 16:
			startValue = viewHelper.rotationZ;
			break;
		case 128:
			startValue = viewHelper.getX();
			break;
		case 256:
			startValue = viewHelper.getY();
			break;
		}
		float deltaValue = targetValue - startValue;
		// Suppose animator A drives translationX and alpha (mask 513). A new translationX request
		// removes op 1 from A, leaving mask 512 with alpha still running. If A drove only
		// translationX, its mask drops to 0 and A is canceled. The search stops at the first
		// emptied animator.
		if (animatorInfos.size() > 0) {
			// Search for the operation within the previous animator
			Animator cancelAnimator = null;
			for (Animator animator: animatorInfos.keySet()) {
				AnimatorInfo info = animatorInfos.get(animator);
				boolean found = ((info.propertyMask & propertyId) != 0) && info.operations != null;
				if (found) {
					found = false;
					int count = info.operations.size();
					for (int i=0; i<count; i++) {
						PropertyOp existingOp = info.operations.get(i);
						if (existingOp.property == propertyId) {
							info.operations.remove(i);
							info.propertyMask = info.propertyMask & ~propertyId;
							found = true;
							break;
						}
					}
				}
				if (found && info.propertyMask == 0) {
					cancelAnimator = animator;
					break;
				} 
			}
			// If we found an animator left with no properties, then cancel it
			if (cancelAnimator != null)
			{
				// Called after the loop because canceling can run end listeners, which remove
				// entries from animatorInfos.
				cancelAnimator.cancel();
			}
		}
		
		PropertyOp operation = new PropertyOp(propertyId, startValue, deltaValue);
		pendingOps.add(operation);
		View view = viewRef.get();
		if (view != null) {
			// NOTE Delay the animator
			view.removeCallbacks(startRunnable);
			view.post(startRunnable);
		}
	}
	
	public Runnable startRunnable = new Runnable() {
		@Override
		public void run() {
			// Only the animated fraction of this animator is used. The real values come from each
			// operation's start and delta.
			ValueAnimator animator = ValueAnimator.ofFloat(1.0f);
			
			// Record the information
			@SuppressWarnings("unchecked")
			ArrayList<PropertyOp> ops = (ArrayList<PropertyOp>) pendingOps.clone();
			pendingOps.clear();
			int propertyMask = 0;
			for (int i=0, count=ops.size(); i<count; i++) {
				propertyMask |= ops.get(i).property;
			}
			AnimatorInfo info = new AnimatorInfo(propertyMask, ops);
			// Registered before start() because onAnimationUpdate looks the animator up and
			// dereferences the result.
			animatorInfos.put(animator, info);
			
			animator.addUpdateListener(proxyListener);
			animator.addListener(proxyListener);
			if (durationSet) {
				animator.setDuration(duration);
			} 
			animator.start();
		}
	};
	
	public class ListenerProxy implements Animator.AnimatorListener,
			ValueAnimator.AnimatorUpdateListener {
		@Override
		public void onAnimationCancel(Animator animation) {
			if (listener != null) {
				listener.onAnimationCancel(animation);
			}
		}

		@Override
		public void onAnimationEnd(Animator animation) {
			if (listener != null) {
				listener.onAnimationEnd(animation);
			}
			// A cancel also reaches here through the end callback, which is where an animator's
			// ownership record goes away.
			animatorInfos.remove(animation);
			if (animatorInfos.isEmpty()) {
				listener = null;
			}
		}

		@Override
		public void onAnimationRepeat(Animator animation) {
			if (listener != null) {
				listener.onAnimationRepeat(animation);
			}
		}
		@Override
		public void onAnimationStart(Animator animation) {
			if (listener != null) {
				listener.onAnimationStart(animation);
			}
		}
		@Override
		public void onAnimationUpdate(ValueAnimator animation) {
			float fraction = animation.getAnimatedFraction();
			AnimatorInfo info = animatorInfos.get(animation);
			// 0x1ff covers every property id except alpha (512).
			if ((info.propertyMask & 0x1ff) != 0) {
				View view = viewRef.get();
				if (view != null) {
					view.invalidate();
				}
			}
			if (info.operations != null) {
				for (int i=0, count=info.operations.size(); i<count; i++) {
					PropertyOp op = info.operations.get(i);
					// With start 0.4, delta 0.6 and fraction 0.5, the new value is 0.7.
					float newValue = op.startValue + (op.delta * fraction);
					switch (op.property) {
					case 512:
						viewHelper.setAlpha(newValue);
						break;
					case 1:
						// Transform fields are written between beginUpdate and endUpdate, and only
						// when they change. Alpha, x and y use the wrapper's setters instead.
						if (viewHelper.translationX != newValue) {
							viewHelper.beginUpdate();
							viewHelper.translationX = newValue;
							viewHelper.endUpdate();
						}
						break;
					case 2:
						if (viewHelper.translationY != newValue) {
							viewHelper.beginUpdate();
							viewHelper.translationY = newValue;
							viewHelper.endUpdate();
						}
						break;
					case 4:
						if (viewHelper.scaleX != newValue) {
							viewHelper.beginUpdate();
							viewHelper.scaleX = newValue;
							viewHelper.endUpdate();
						}
						break;
					case 8:
						if (viewHelper.scaleY != newValue) {
							viewHelper.beginUpdate();
							viewHelper.scaleY = newValue;
							viewHelper.endUpdate();
						}
						break;
					case 32:
						if (viewHelper.rotationX != newValue) {
							viewHelper.beginUpdate();
							viewHelper.rotationX = newValue;
							viewHelper.endUpdate();
						}
						break;
					case 64:
						if (viewHelper.rotationY != newValue) {
							viewHelper.beginUpdate();
							viewHelper.rotationY = newValue;
							viewHelper.endUpdate();
						}
						break;
					case 16:
						if (viewHelper.rotationZ != newValue) {
							viewHelper.beginUpdate();
							viewHelper.rotationZ = newValue;
							viewHelper.endUpdate();
						}
						break;
					case 128:
						viewHelper.setX(newValue);
						break;
					case 256:
						viewHelper.setY(newValue);
						break;
					}
				}
			}
			View view = viewRef.get();
			if (view != null) {
				view.invalidate();
			}
		}
	}
	
	/**
	 * property is a single bit, startValue is captured when requested, and delta is the target
	 * minus the start.
	 */
	public static class PropertyOp {
		public int property;
		public float startValue;
		public float delta;
		
		public PropertyOp(int propertyId, float startValue, float delta) {
			this.property = propertyId;
			this.startValue = startValue;
			this.delta = delta;
		}
	}
	
	/**
	 * propertyMask is the OR of the operations' property bits. It shrinks as newer requests take
	 * those properties over.
	 */
	public static class AnimatorInfo {
		public int propertyMask;
		public ArrayList<PropertyOp> operations;
		
		public AnimatorInfo(int propertyMask, ArrayList<PropertyOp> operations) {
			this.propertyMask = propertyMask;
			this.operations = operations;
		}
	}
}
