/*
 * Drives the home tab: a banner slider of news images, a three-column grid of function groups and
 * a short list of notices. After binding, initViews sets up both lists, sizes the status-bar
 * spacer and hooks pull-to-refresh to initData. initData fires three separate requests for news,
 * home apps and notices. The grid and notice responses refill lists their adapters already hold,
 * so notifyDataSetChanged is enough, while news replaces newsList and rebuilds the banner. The
 * refresh spinner is stopped only by the notices request, on success or error.
 */
package com.alleno.zdyy_hospital.module.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alleno.pkzyy_hospital.R;
import com.alleno.txutils.activity.recyclerview.DividerItemDecoration;
import com.alleno.txutils.network.exception.TxException;
import com.alleno.txutils.network.model.HomeAppsBean;
import com.alleno.txutils.network.model.HttpResultNew;
import com.alleno.txutils.network.model.NewsBean;
import com.alleno.txutils.network.model.NotifyBean;
import com.alleno.txutils.router.RouteHelper;
import com.alleno.txutils.util.JsonUtils;
import com.alleno.zdyy_hospital.api.HomeApi;
import com.alleno.zdyy_hospital.api.NewsApi;
import com.alleno.zdyy_hospital.api.NoticeApi;
import com.alleno.zdyy_hospital.common.base.BaseTitleFragment;
import com.alleno.zdyy_hospital.layout.adapter.BaseRecyclerAdapter;
import com.alleno.zdyy_hospital.module.main.activity.FunDetailListActivity;
import com.alleno.zdyy_hospital.module.main.activity.NewsNotifyListActivity;
import com.alleno.zdyy_hospital.module.main.adapter.HomeFunAdapter;
import com.alleno.zdyy_hospital.module.main.adapter.NewsAdapter;
import com.alleno.zdyy_hospital.network.callback.BaseCallback;
import com.alleno.zdyy_hospital.utils.ScreenUtils;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseTitleFragment implements BaseSliderView.OnSliderClickListener {
  /**
   * Not bound by ButterKnife. showBanner creates it the first time the holder has no child, later
   * loads reuse it, and onSliderClick reads it.
   */
  SliderLayout bannerSlider;
  @Bind(R.id.slider_holder)
  LinearLayout sliderHolder;
  @Bind(R.id.tvMore)
  TextView tvMore;
    @Bind(R.id.rcvOther)
    RecyclerView rcvOther;
    @Bind(R.id.rcvMainOp)
    RecyclerView rcvMainOp;
  @Bind(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    /**
     * Spacer whose height initViews sets to the status bar height.
     */
    @Bind(R.id.v_space)
    View mVSpace;

    @Override
  protected void onTitleViewReady(TextView titleView) {
    titleView.setText("首页");
  }

    private NewsAdapter notifyAdapter;

    private HomeFunAdapter homeAppAdapter;

    /**
     * Set by each successful news response; the "pos" values stored in the slides are indices into
     * this list.
     */
    private List<NewsBean> newsList;
    /**
     * NewsAdapter holds this same instance, so it is cleared and refilled in place and never
     * reassigned.
     */
    private List<NotifyBean> notifyList = new ArrayList<>();

  public static HomeFragment newInstance() {
    return new HomeFragment();
  }

  @Override
  public View getContentView() {
    return refreshLayout;
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_home;
  }

    @Override
  public void initViews() {
    leftIcon.setVisibility(View.GONE);   // 首页title不显示左侧icon
      titleLayout.setVisibility(View.GONE);  // 首页title不显示出来

      initMainOps();
      initOtherList();

      //首页沉浸式实现
      int status_height = ScreenUtils.getStatusBarHeight(getActivity());
      LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mVSpace.getLayoutParams();
      params.height = status_height;
      mVSpace.setLayoutParams(params);

    refreshLayout.setColorSchemeResources(R.color.colorPrimary,R.color.colorPrimaryDark);
    // A pull re-runs all three loads, and the spinner stops when the notices request finishes.
    refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
          @Override
      public void onRefresh() {
        initData();
      }
    });
  }

    private void initOtherList() {
        // This list never scrolls on its own, and setFocusable(false) below keeps it from taking
        // focus.
        rcvOther.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rcvOther.setFocusable(false);
        rcvOther.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        notifyAdapter = new NewsAdapter(notifyList);
        notifyAdapter.setAdapterListener(new BaseRecyclerAdapter.AdapterListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {
                // The position indexes notifyList, the adapter's own list, and the tapped notice
                // is passed to the route as JSON.
                RouteHelper.navigateWithParam("/news/notify_detail_activity", JsonUtils.toJson(notifyList.get(position)));
            }
        });
        rcvOther.setAdapter(notifyAdapter);
    }

    //首页功能入口区集中地
    List<HomeAppsBean> homeApps = new ArrayList<>();
    private void initMainOps() {
        homeAppAdapter = new HomeFunAdapter(getActivity(), homeApps);
        rcvMainOp.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        rcvMainOp.setAdapter(homeAppAdapter);

        //首页 常用功能子模块的单击事件
        homeAppAdapter.setAdapterListener(new BaseRecyclerAdapter.AdapterListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {
                // Opens the group's detail list, with the group name as title and its apps as a
                // parcelable list extra.
                Intent intent = new Intent(getActivity(), FunDetailListActivity.class);
                intent.putExtra("title",homeApps.get(position).getName());
                intent.putParcelableArrayListExtra("appList", homeApps.get(position).getApps());
                startIntent(intent);
            }
        });
    }

  @Override
  public void initData() {
    // No load waits for another; each callback updates only its own section.
    loadNews();
    loadHomeApps();
    loadNotifies();
  }

    private void loadNews() {
        List<NewsBean> newses = new ArrayList<>();

        NewsApi.getNewsList("307", "0", "20", new BaseCallback<HttpResultNew<List<NewsBean>>>() {
            @Override
            public void onSuccess(HttpResultNew<List<NewsBean>> response) {
                // Code 0 counts as success. Any other code goes to onError with the server
                // message, which does nothing here, so the banner keeps its previous slides.
                if (response.getCode() == 0) {
                    newsList = response.getData();
                    showBanner(newsList);
                } else {
                    onError(new TxException(response.getMessage()));
                }
            }

            @Override
            public void onError(TxException e) {

            }
        });
    }

    private void loadHomeApps() {
        HomeApi.getHomeApps(new BaseCallback<HttpResultNew<List<HomeAppsBean>>>() {
            @Override
            public void onSuccess(HttpResultNew<List<HomeAppsBean>> response) {
                if (response.getCode() == 0) {
                    List<HomeAppsBean> list = response.getData();
                    // A null data list leaves the grid unchanged, while an empty list clears it.
                    if (list != null) {
                        homeApps.clear();
                        homeApps.addAll(list);
                        homeAppAdapter.notifyDataSetChanged();

                    }
                } else {
                    // A non-zero code shows the server message through the same toast used for
                    // request errors.
                    onError(new TxException(response.getMessage()));
                }
            }

            @Override
            public void onError(TxException e) {
                showToast(e.getDetailMessage());
            }
        });
    }

    private void loadNotifies() {
        NoticeApi.getNotices(new BaseCallback<HttpResultNew<List<NotifyBean>>>() {
            @Override
            public void onSuccess(HttpResultNew<List<NotifyBean>> response) {
                // The list is cleared before the data is read, so a null reply empties the notice
                // section.
                notifyList.clear();
                List<NotifyBean> list = response.getData();
                // At most five notices are kept, so a reply with eight shows the first five.
                // subList is a view of the reply list, and addAll copies its elements into
                // notifyList.
                if (list != null && list.size() > 5) {
                    list = list.subList(0, 5);
                }
                if (list != null) {
                    notifyList.addAll(list);
                }
                notifyAdapter.notifyDataSetChanged();
                // refreshLayout is null once onDestroyView has unbound the views, so the spinner
                // is touched only while the view exists.
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onError(TxException e) {
                if (refreshLayout != null) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    private void showBanner(List<NewsBean> newses) {
    // With nothing to show, the holder keeps its current visibility and any old slides.
    if (newses == null || newses.size() == 0) {
      return;
    }
    // The response can arrive after onDestroyView has unbound the views.
    if (sliderHolder == null) {
      return;
    }
    sliderHolder.setVisibility(View.VISIBLE);
    // The holder receives a slider only while it has no child yet. A reload refills that same
    // slider, which the click handler reads.
    if (sliderHolder.getChildCount() == 0) {
      bannerSlider = new SliderLayout(getActivity());
      sliderHolder.addView(bannerSlider);
    }
    // Old slides are removed before the refill, so the slider shows only items from this response.
    bannerSlider.removeAllSliders();
    for (int i = 0; i < newses.size(); i++) {
        String thumb = newses.get(i).getThumb();
        // Only thumbnails starting with "http" become slides, but the stored index is the item's
        // position in newses. For example, with items 0 to 2 where item 1 has no thumbnail, the
        // slides carry pos 0 and 2, still matching newsList.
        if (!TextUtils.isEmpty(thumb)) {
            if (thumb.startsWith("http")) {
                com.daimajia.slider.library.SliderTypes.TextSliderView textSliderView =
                        new com.daimajia.slider.library.SliderTypes.TextSliderView(getActivity());
                textSliderView
                        .image(thumb)
                        .setScaleType(BaseSliderView.ScaleType.Fit)
                        .setOnSliderClickListener(this);
                // remember the slide's index for the click handler
                textSliderView.bundle(new Bundle());
                textSliderView.getBundle().putInt("pos", i);

                bannerSlider.addSlider(textSliderView);
            }
        }
        // This block runs once per item in newses. Each pass sets the same transformer, hidden
        // indicator, animation and four-second cycle, and restarts from slide 0.
        bannerSlider.setPresetTransformer(SliderLayout.Transformer.Accordion);
        bannerSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        bannerSlider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
        // The empty onNextItemAppear override replaces the library's description animation for an
        // appearing slide with nothing.
        bannerSlider.setCustomAnimation(new com.daimajia.slider.library.Animations.DescriptionAnimation() {
          @Override
          public void onNextItemAppear(View view) {
          }
        });
        // Slides advance every 4000 ms once auto-cycling starts.
        bannerSlider.setDuration(4000);
        bannerSlider.setCurrentPosition(0, false);
        bannerSlider.startAutoCycle();
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view =  super.onCreateView(inflater, container, savedInstanceState);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    ButterKnife.unbind(this);
  }


  @Override
  public void onSliderClick(BaseSliderView slider) {
    int bannerPos = 0;
    try {
      // The index comes from the slide currently shown in bannerSlider and is looked up in
      // newsList. Any failure, such as a missing bundle or an index out of range, is caught and
      // only printed.
      bannerPos = bannerSlider.getCurrentSlider().getBundle().getInt("pos");
      NewsBean news = newsList.get(bannerPos);
      if (news != null) {
        // Items whose desc equals "no_redirect" stay on the home page. Any other desc, including
        // null, opens the news detail route with the item as JSON.
        if (!TextUtils.equals("no_redirect",news.getDesc())) {
          RouteHelper.navigateWithParam("/news/news_detail_activity", JsonUtils.toJson(news));
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
    @OnClick(R.id.tvMore)
    public void onViewClicked() {
        // Opens NewsNotifyListActivity through the base class's openActivity.
        openActivity(NewsNotifyListActivity.class);
    }
}
