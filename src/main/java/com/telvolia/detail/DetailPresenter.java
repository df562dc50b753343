/*
 * Copies one item's fields from the launch Bundle, then registers itself with the view as the last
 * constructor step. invoke shows the header from those fields and starts loadDetail, which turns
 * on the spinner and asks RemoteDataSource for the body by cms_id. The callback disposes the
 * request if the view is inactive; otherwise it either shows the body or hides the spinner and
 * shows the error panel. Share text and the video link come from the same Bundle fields, not from
 * the loaded Detail.
 */
package com.telvolia.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.telvolia.R;
import com.telvolia.data.DataSource;
import com.telvolia.data.RemoteDataSource;
import com.telvolia.bean.Detail;
import com.telvolia.util.DateUtils;
import com.orhanobut.logger.Logger;

import io.reactivex.disposables.Disposable;

/* 明細頁的 Presenter */
public class DetailPresenter implements DetailContract.Presenter {

    private static final String TAG = "DetailPresenter";

    private Detail detail;
    private DetailContract.View view;
    private RemoteDataSource model; // 数据层，用来加载数据

    private String cmsId;
    private String picUrl;
    private String type;
    private String date;
    private String title;
    private String detailPageUrl;    // 明细页链接
    private String videoUrl;//视频的链接
    private String source;
    /**
     * Used only to read string resources for the share text.
     */
    private Context context;

    public DetailPresenter(RemoteDataSource model, Bundle bundle, DetailContract.View view, Context context) {
        this.model = model;
        this.view = view;
        this.context = context;

        // With no Bundle every field stays null, so the header is blank and the load is made with
        // a null id.
        if (bundle != null) {
            cmsId = bundle.getString("cms_id");
            picUrl = bundle.getString("pic_url");
            title = bundle.getString("title");
            date = bundle.getString("date");
            type = bundle.getString("type");
            detailPageUrl = bundle.getString("detail_page_url");
            videoUrl = bundle.getString("video_url");
            source = bundle.getString("source");
        }

        // Called last so the view receives a presenter whose fields are already set.
        this.view.onValue(this);
    }

    // 显示表头并加载明细
    @Override
    public void invoke() {
        this.view.showHeader(picUrl, title, date, type);
        loadDetail();
    }

    // 加载明细 ，主要負責加載單頁明細
    @Override
    public void loadDetail() {
        view.showProgress(true); //開始加載時出現轉圈圈
        model.loadDetail(cmsId, new DataSource.DetailCallback() {
            @Override
            public void onSubscribe(Disposable request) {
                // If the view is not active when the request subscribes, the spinner is hidden and
                // request.dispose() is called.
                if (!view.isActive()) {
                    view.showProgress(false);
                    request.dispose();
                }
            }

            @Override
            public void showDetail(Detail d) {
                // A null result is replaced with an empty Detail so the view is still updated and
                // the spinner ends.
                if (d == null) {
                    detail = new Detail();
                } else {
                    detail = d;
                    // 獲取時間
                    String releaseDate = DateUtils.convertDate("yyyy-MM-dd'T'hh:mm:ss",detail.getReleaseDate(),"MMM d, yyyy");
                    detail.setReleaseDate(releaseDate);
                }
                // The type from the Bundle overwrites whatever the server returned.
                detail.setType(type);
                view.showProgress(false); //加载成功后消失轉圈圈
                view.showDetail(detail, source);
            }

            @Override
            public void onError(String error) {
                view.showProgress(false);
                view.showError();
            }
        });

    }

    // 创建分享意图
    @Override
    public Intent createShareIntent() {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);

        // Any exception while building the text is logged and the intent is returned with only its
        // action set.
        try {
            StringBuffer sb = new StringBuffer();
            sb.append(title);
            if (!TextUtils.isEmpty(detailPageUrl)) { //如果明細連結存在就加進分享文本裡
                // A link starting with "http" is used as is; any other value is treated as a path
                // and prefixed with the site origin.
                sb.append("\n")
                        .append(TextUtils.equals(detailPageUrl.substring(0, 4), "http") ?
                                detailPageUrl : "http://www.company.example" + detailPageUrl);
            }

            if (!TextUtils.isEmpty(source)) {
                sb.append("\n")
                        .append(context.getResources().getString(R.string.source) + source);
            }

            sb.append("\n\n")
                    .append(context.getResources().getString(R.string.download_app))
                    .append("\n")
                    .append("https://www.company.example/install-app/");

            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, title);
            sendIntent.putExtra(Intent.EXTRA_TEXT, sb.toString());
            sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } catch (Exception e) {
            Logger.t(TAG).e("== share error == " + e.getMessage());
        }

        return sendIntent;
    }

    // 獲取視頻的鏈接
    @Override
    public String getVideoUrl() {
        return videoUrl;
    }
}
