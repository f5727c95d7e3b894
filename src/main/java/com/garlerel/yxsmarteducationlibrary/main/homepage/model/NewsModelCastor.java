/*
 * Converts a list of NewsModel rows into ImageNewsResult items, one for each row and in the same
 * order, by handing each row to ImageNewsResult.valueOf.
 */
package com.garlerel.yxsmarteducationlibrary.main.homepage.model;

import com.garlerel.yxsmarteducationlibrary.db.entity.NewsModel;
import com.garlerel.yxsmarteducationlibrary.main.homepage.entity.ImageNewsResult;

import java.util.ArrayList;
import java.util.List;

public class NewsModelCastor {

    /**
     * The private constructor leaves only the static method for callers.
     */
    private NewsModelCastor() {
    }

    /**
     * A null list throws NullPointerException, and an empty list gives an empty ArrayList. A null
     * element is passed to valueOf as is.
     */
    public static List<ImageNewsResult> valueOf(List<NewsModel> newsMessages) {
        List<ImageNewsResult> list = new ArrayList<>();
        for (int i = 0; i < newsMessages.size(); i++) {
            NewsModel newsMessage = newsMessages.get(i);
            ImageNewsResult imageNewsResult = ImageNewsResult.valueOf(newsMessage);
            list.add(imageNewsResult);
        }
        return list;
    }
}
