package com.jalmetor.eduread.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalmetor.eduread.R;
import com.jalmetor.eduread.view.MyListView;
import com.jalmetor.eduread.view.MyPtrClassicFrameLayout;
import com.jalmetor.eduread.view.NoneScrollView;
import com.jalmetor.eduread.view.RoundImageView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds a Home_fragment's views to its fields and sends clicks on twelve of them to
 * target.onClick. It holds the target until unbind(), which can run only once per binding.
 */
public class Home_fragment_ViewBinding<T extends Home_fragment> implements Unbinder {
  protected T target;

  /**
   * Each of these fields keeps one view that got a click listener, so unbind() can still detach
   * the listener after target's fields are nulled.
   */
  private View view2131624125;

  private View view2131624121;

  private View view2131624204;

  private View view2131624126;

  private View view2131624207;

  private View view2131624209;

  private View view2131624211;

  private View view2131624203;

  private View view2131624221;

  private View view2131624223;

  private View view2131624214;

  private View view2131624218;

  /**
   * Must run on the UI thread. Every lookup is required: if source has no view with an id, or it
   * has the wrong type, this throws. Fields assigned before the failing one stay set on target.
   */
  @UiThread
  public Home_fragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for every clickable view. Each one is found, cast into target's field, kept in its
    // own field here, and then given a listener, in that order.
    View view;
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.lyDots = Utils.findRequiredViewAsType(source, R.id.ly_dots, "field 'lyDots'", LinearLayout.class);
    target.rlAdroot = Utils.findRequiredViewAsType(source, R.id.rl_adroot, "field 'rlAdroot'", RelativeLayout.class);
    target.scroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scroll'", NoneScrollView.class);
    target.ptrFrame = Utils.findRequiredViewAsType(source, R.id.ptr_frame, "field 'ptrFrame'", MyPtrClassicFrameLayout.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", MyListView.class);
    target.recyclertwo = Utils.findRequiredViewAsType(source, R.id.recyclertwo, "field 'recyclertwo'", MyListView.class);
    view = Utils.findRequiredView(source, R.id.tv_num, "field 'tvNum' and method 'onClick'");
    target.tvNum = Utils.castView(view, R.id.tv_num, "field 'tvNum'", TextView.class);
    view2131624125 = view;
    // DebouncingOnClickListener drops a click that arrives before the previous debounced click has
    // been handled, on any view using it. A quick double tap therefore gives one onClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All twelve clickable views share this one handler, so target.onClick must tell them
        // apart by p0's id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.avatar, "field 'avatar' and method 'onClick'");
    target.avatar = Utils.castView(view, R.id.avatar, "field 'avatar'", CircleImageView.class);
    view2131624121 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.readNum = Utils.findRequiredViewAsType(source, R.id.read_num, "field 'readNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_jdsx, "field 'rlJdsx' and method 'onClick'");
    target.rlJdsx = Utils.castView(view, R.id.rl_jdsx, "field 'rlJdsx'", RelativeLayout.class);
    view2131624204 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.imgOne = Utils.findRequiredViewAsType(source, R.id.img_one, "field 'imgOne'", RoundImageView.class);
    target.tvOne = Utils.findRequiredViewAsType(source, R.id.tv_one, "field 'tvOne'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_one, "field 'rlOne' and method 'onClick'");
    target.rlOne = Utils.castView(view, R.id.rl_one, "field 'rlOne'", RelativeLayout.class);
    view2131624126 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // viewOne, viewTwo and viewThree are bound as plain View, so their type is not checked.
    target.viewOne = Utils.findRequiredView(source, R.id.view_one, "field 'viewOne'");
    target.imgTwo = Utils.findRequiredViewAsType(source, R.id.img_two, "field 'imgTwo'", RoundImageView.class);
    target.tvTwo = Utils.findRequiredViewAsType(source, R.id.tv_two, "field 'tvTwo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_two, "field 'rlTwo' and method 'onClick'");
    target.rlTwo = Utils.castView(view, R.id.rl_two, "field 'rlTwo'", RelativeLayout.class);
    view2131624207 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.lyOne = Utils.findRequiredViewAsType(source, R.id.ly_one, "field 'lyOne'", LinearLayout.class);
    target.imgThree = Utils.findRequiredViewAsType(source, R.id.img_three, "field 'imgThree'", RoundImageView.class);
    target.tvThree = Utils.findRequiredViewAsType(source, R.id.tv_three, "field 'tvThree'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_three, "field 'rlThree' and method 'onClick'");
    target.rlThree = Utils.castView(view, R.id.rl_three, "field 'rlThree'", RelativeLayout.class);
    view2131624209 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.viewTwo = Utils.findRequiredView(source, R.id.view_two, "field 'viewTwo'");
    target.imgFour = Utils.findRequiredViewAsType(source, R.id.img_four, "field 'imgFour'", RoundImageView.class);
    target.tvFour = Utils.findRequiredViewAsType(source, R.id.tv_four, "field 'tvFour'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_four, "field 'rlFour' and method 'onClick'");
    target.rlFour = Utils.castView(view, R.id.rl_four, "field 'rlFour'", RelativeLayout.class);
    view2131624211 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.lyTwo = Utils.findRequiredViewAsType(source, R.id.ly_two, "field 'lyTwo'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ly_mandarin, "field 'lyMandarin' and method 'onClick'");
    target.lyMandarin = Utils.castView(view, R.id.ly_mandarin, "field 'lyMandarin'", LinearLayout.class);
    view2131624203 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_wyld, "field 'rlWyld' and method 'onClick'");
    target.rlWyld = Utils.castView(view, R.id.rl_wyld, "field 'rlWyld'", RelativeLayout.class);
    view2131624221 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_kctj, "field 'rlKctj' and method 'onClick'");
    target.rlKctj = Utils.castView(view, R.id.rl_kctj, "field 'rlKctj'", RelativeLayout.class);
    view2131624223 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.imgFive = Utils.findRequiredViewAsType(source, R.id.img_five, "field 'imgFive'", RoundImageView.class);
    target.tvFive = Utils.findRequiredViewAsType(source, R.id.tv_five, "field 'tvFive'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_five, "field 'rlFive' and method 'onClick'");
    target.rlFive = Utils.castView(view, R.id.rl_five, "field 'rlFive'", RelativeLayout.class);
    view2131624214 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.viewThree = Utils.findRequiredView(source, R.id.view_three, "field 'viewThree'");
    target.imgSix = Utils.findRequiredViewAsType(source, R.id.img_six, "field 'imgSix'", RoundImageView.class);
    target.tvSix = Utils.findRequiredViewAsType(source, R.id.tv_six, "field 'tvSix'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_six, "field 'rlSix' and method 'onClick'");
    target.rlSix = Utils.castView(view, R.id.rl_six, "field 'rlSix'", RelativeLayout.class);
    view2131624218 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.lyThree = Utils.findRequiredViewAsType(source, R.id.ly_three, "field 'lyThree'", LinearLayout.class);
  }

  /**
   * Nulls every bound field and detaches every listener set in the constructor. A second call
   * throws IllegalStateException. Subclasses that override this must call it.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // This check works only because this.target is nulled as the last step below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Dropping these references keeps the fragment from holding on to a view tree it no longer
    // shows.
    target.viewpager = null;
    target.lyDots = null;
    target.rlAdroot = null;
    target.scroll = null;
    target.ptrFrame = null;
    target.recyclerview = null;
    target.recyclertwo = null;
    target.tvNum = null;
    target.avatar = null;
    target.readNum = null;
    target.rlJdsx = null;
    target.imgOne = null;
    target.tvOne = null;
    target.rlOne = null;
    target.viewOne = null;
    target.imgTwo = null;
    target.tvTwo = null;
    target.rlTwo = null;
    target.lyOne = null;
    target.imgThree = null;
    target.tvThree = null;
    target.rlThree = null;
    target.viewTwo = null;
    target.imgFour = null;
    target.tvFour = null;
    target.rlFour = null;
    target.lyTwo = null;
    target.lyMandarin = null;
    target.rlWyld = null;
    target.rlKctj = null;
    target.imgFive = null;
    target.tvFive = null;
    target.rlFive = null;
    target.viewThree = null;
    target.imgSix = null;
    target.tvSix = null;
    target.rlSix = null;
    target.lyThree = null;

    // Listeners are detached through the views kept here, because target's fields were set to null
    // above. Each listener also refers to target, so removing it drops that reference too.
    view2131624125.setOnClickListener(null);
    view2131624125 = null;
    view2131624121.setOnClickListener(null);
    view2131624121 = null;
    view2131624204.setOnClickListener(null);
    view2131624204 = null;
    view2131624126.setOnClickListener(null);
    view2131624126 = null;
    view2131624207.setOnClickListener(null);
    view2131624207 = null;
    view2131624209.setOnClickListener(null);
    view2131624209 = null;
    view2131624211.setOnClickListener(null);
    view2131624211 = null;
    view2131624203.setOnClickListener(null);
    view2131624203 = null;
    view2131624221.setOnClickListener(null);
    view2131624221 = null;
    view2131624223.setOnClickListener(null);
    view2131624223 = null;
    view2131624214.setOnClickListener(null);
    view2131624214 = null;
    view2131624218.setOnClickListener(null);
    view2131624218 = null;

    // Done last, so a call that returns normally leaves the binding cleared and a later call fails
    // the check above.
    this.target = null;
  }
}
