/*
 * Shows a paged grid of merged photos with pull-down refresh, pull-up and scroll-to-end paging,
 * and opens a detail screen on tap. Every load goes through getPlayList, where the isLoading flag
 * allows one request at a time. pageNo starts at 1 and advances after each parsed response.
 * EventBus Play events, registered in onCreate and unregistered in onDestroy, insert a new item at
 * the top or remove the last opened one, which the item click stores in play.
 */
package com.braravex.footballbaby.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.braravex.footballbaby.R;
import com.braravex.footballbaby.base.AppConfig;
import com.braravex.footballbaby.http.VolleyTaskError;
import com.braravex.footballbaby.http.base.TabReselectListener;
import com.braravex.footballbaby.http.HttpCallback;
import com.braravex.footballbaby.http.JsonParser;
import com.braravex.footballbaby.http.RequestParams;
import com.braravex.footballbaby.http.HttpTask;
import com.braravex.footballbaby.ui.BaseFragment;
import com.braravex.footballbaby.ui.adapter.PlayAdapter;
import com.braravex.footballbaby.ui.bean.Play;
import com.braravex.footballbaby.ui.widget.EmptyLayout;
import com.braravex.footballbaby.ui.widget.gridwater.StaggeredGridView;
import com.braravex.footballbaby.ui.widget.pulltorefresh.PullToRefreshBase;
import com.braravex.footballbaby.ui.widget.pulltorefresh.PullToRefreshGridView;
import com.braravex.footballbaby.utils.UiHelper;
import com.braravex.footballbaby.utils.Logger;
import com.braravex.footballbaby.utils.ActivityLauncher;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 合成
 */
public class PlayHomeFragment extends BaseFragment implements TabReselectListener
{

    private EmptyLayout error_layout;
    private PullToRefreshGridView gv_baby_play;

    /**
     * Owned here and handed to the adapter; every load appends to it, and a pull-down clears it
     * first.
     */
    private List<Play> playList = new ArrayList<Play>();

    private PlayAdapter homeAdapter;

    private boolean mHasRequestedMore = true;
    /**
     * Footer view built in initView but not attached to the grid here; setLoading and
     * setLoadingEnd change its contents.
     */
    private View view1;
    private ProgressBar xlistview_footer_progressbar;
    private TextView xlistview_footer_hint_textview;

    private StaggeredGridView mGridView;

    private int pageNo = 1;

    /**
     * True from sending a request until its success or fail callback runs.
     */
    private boolean isLoading = false;

    /**
     * Last item opened from the grid; onEvent removes it when an event with id -1 arrives.
     */
    private Play play;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; without it EventBus would keep a reference to
        // the destroyed fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        View mView = inflater.inflate(R.layout.play_home_fragment, null);
        initView(mView);
        initData();
        return mView;
    }


    @Override
    public void initView(View view)
    { // 主内容
        super.initView(view);

        error_layout = (EmptyLayout) view.findViewById(R.id.error_layout);
        mHasRequestedMore = true;
        gv_baby_play = (PullToRefreshGridView) view.findViewById(R.id.gv_baby_play);
        mGridView = (StaggeredGridView) view.findViewById(R.id.grid_view);
        view1 = LayoutInflater.from(getActivity()).inflate(R.layout.xlistview_footer, null);
        view1.setVisibility(View.VISIBLE);
        xlistview_footer_progressbar = (ProgressBar) view1.findViewById(R.id.xlistview_footer_progressbar);
        xlistview_footer_hint_textview = (TextView) view1.findViewById(R.id.xlistview_footer_hint_textview);

        homeAdapter = new PlayAdapter(getActivity(), playList);
        gv_baby_play.setAdapter(homeAdapter);
        // BOTH enables both pull directions, which the refresh listener below handles.
        gv_baby_play.setMode(PullToRefreshBase.Mode.BOTH);
        gv_baby_play.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener()
        {
            @Override
            public void onLastItemVisible()
            {
                // pageNo advances only when a response arrives; a trigger before that is
                // dropped while the page is loading.
                getPlayList(2);
            }
        });
        gv_baby_play.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener()
        {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView)
            {
                // Clears the items and restarts at page 1, so the response replaces the grid
                // instead of extending it.
                playList.clear();
                pageNo = 1;
                getPlayList(2);
            }


            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView)
            {
                // Pull-up loads the next page, the same as reaching the last item.
                getPlayList(2);
            }
        });

        gv_baby_play.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Logger.info("----------------postion--->" + position);
                UiHelper.trackEvent(getActivity(), AppConfig.MERGE_PHOTO_VISIT_EVENT, null);
                // The position indexes playList directly, and the chosen item is kept for a later
                // removal event.
                play = playList.get(position);
                ActivityLauncher.openPlayDetail(getActivity(), play.id, play.uid);
            }
        });

    }


    @Override
    public void initData()
    {
        super.initData();

        playList.clear();
        pageNo = 1;
        getPlayList(2);
    }


    @Override
    protected void lazyLoad()
    {

    }


    /**
     * type 1 and any other value both append the page, so the value does not change the result;
     * every caller here passes 2.
     */
    private void getPlayList(final int type)
    {
        // A request is already out, so only the pull indicator is stopped to keep it from
        // spinning.
        if (isLoading)
        {
            gv_baby_play.onRefreshComplete();
            return;
        }
        isLoading = true;
        RequestParams params = new RequestParams();

        params.put("page", pageNo);

        HttpTask httpTask = new HttpTask(getActivity(), AppConfig.MERGE_PHOTO_INDEX_URL);

        // ENABLED is a shared one-shot flag: when it is set, the error layout is shown for this
        // request and the flag is cleared so later requests skip this step.
        if (AppConfig.ENABLED)
        {
            error_layout.setVisibility(View.VISIBLE);
            AppConfig.ENABLED = false;
        }
        httpTask.request(params, false, new HttpCallback()
        {
            @Override
            public void success(String response)
            {
                isLoading = false;
                error_layout.setVisibility(View.GONE);
                try
                {
                    if (response != null)
                    {
                        List<Play> homeBeans = JsonParser.parseList(response, Play.class);
                        // If parseList returns null, size() throws. The catch logs it, pageNo does
                        // not advance, and finally still stops the refresh.
                        Logger.info("----->" + homeBeans.size());
                        if (type == 1)
                        {
                            playList.addAll(homeBeans);
                            homeAdapter.setItems(playList);
                        } else
                        {
                            playList.addAll(homeBeans);
                            homeAdapter.setItems(playList);
                        }
                        // NODATA is set only while nothing has loaded yet.
                        if (playList == null || playList.size() <= 0)
                        {
                            error_layout.setErrorType(EmptyLayout.NODATA);
                        }
                        pageNo++;
                    } else
                    {
                        UiHelper.showToast(getActivity(), "暂无数据");
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                } finally
                {
                    // Runs on every success outcome, including a parse exception, so the pull
                    // indicator stops after each response.
                    gv_baby_play.onRefreshComplete();
                }
            }

            @Override
            public void fail(VolleyTaskError error)
            {
                // pageNo is not advanced, so the next trigger retries the same page.
                isLoading = false;
                error_layout.setVisibility(View.GONE);
                if (playList == null || playList.size() <= 0)
                {
                    error_layout.setErrorType(EmptyLayout.NODATA);
                }
                gv_baby_play.onRefreshComplete();
                UiHelper.showToast(getActivity(), error.getErrorMessage());
            }
        });
    }

    /**
     * Loads the next page through the same guarded path as the scroll and pull-up triggers.
     */
    private void onLoadMoreItems()
    {
        getPlayList(2);
    }


    /**
     * EventBus delivers Play events here by the method name onEvent. An id of -1 removes the last
     * opened item, if one was opened here; any other event is a new play, put first.
     */
    public void onEvent(Play event)
    {
        if (event.id == -1)
        {
            if (play != null)
            {
                playList.remove(play);
                homeAdapter.notifyDataSetChanged();
            }
        } else
        {
            if (event != null && playList != null)
            {
                playList.add(0, event);
                homeAdapter.notifyDataSetChanged();

            }
        }

    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Footer busy state: the spinner is shown and the hint text cleared.
     */
    private void setLoading()
    {
        xlistview_footer_progressbar.setVisibility(View.VISIBLE);
        xlistview_footer_hint_textview.setText("");
    }

    private void setLoadingEnd()
    {
        // INVISIBLE hides the spinner but keeps its space in the footer layout.
        xlistview_footer_progressbar.setVisibility(View.INVISIBLE);
        xlistview_footer_hint_textview.setText("已加载全部");
    }

    @Override
    public void onTabReselect()
    {
    }
}
