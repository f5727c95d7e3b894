package com.garlerel.yxsmarteducationlibrary.main.homepage.entity;

import com.google.gson.Gson;
import com.garlerel.yxsmarteducationlibrary.db.entity.NewsModel;

/**
 * A news article with a picture (inquireArticleListForMobile), shown on the home news card.
 */
public class ImageNewsResult {
    private String articleId;
    private String articleTitle;
    private String picUrl;

    /**
     * Copies the fields of the same names from a stored news row.
     */
    public static ImageNewsResult valueOf(NewsModel newsModel) {
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(newsModel), ImageNewsResult.class);
    }

    public String getArticleId() {
        return articleId;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public String getPicUrl() {
        return picUrl;
    }
}
