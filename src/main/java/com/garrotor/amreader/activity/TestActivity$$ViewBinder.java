/*
 * Butter Knife binder for TestActivity: bind() looks up the banner ViewPager and the page
 * indicator and assigns them to the target's fields, and unbind() clears those fields.
 */
package com.garrotor.amreader.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.ziffdavis.pcmag.R;

public class TestActivity$$ViewBinder<T extends TestActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing from the layout, and the quoted field
    // description goes into that error message.
    view = finder.findRequiredView(source, R.id.view_pager_banner, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.view_pager_banner, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.page_indicator, "field 'bannerIndicatorPager'");
    target.bannerIndicatorPager = finder.castView(view, R.id.page_indicator, "field 'bannerIndicatorPager'");
  }

  /**
   * Nulls both fields so the activity no longer holds its views after ButterKnife.unbind.
   */
  @Override public void unbind(T target) {
    target.viewPager = null;
    target.bannerIndicatorPager = null;
  }
}
