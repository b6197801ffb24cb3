/*
 * Turns server JSON reply text into bean objects for lists and detail screens. Every public method
 * first passes through one of two checks. parseObject handles single-object replies, and the
 * private parseDataArray handles replies carrying a "data" array. Both treat a "state" of "201" as
 * a failure reported by the server and throw IllegalArgumentException with the reply's "msg" text.
 * The list parsers then walk the array in order, copying lowercase JSON keys into bean setters or
 * public fields, and return a raw List in server order. Missing keys or wrong value types surface
 * as JSONException from org.json.
 */
package com.sl.pocketbook.parser.json;

import com.sl.pocketbook.parser.Parseable;
import com.sl.pocketbook.bean.AnswerSummary;
import com.sl.pocketbook.bean.BannerBean;
import com.sl.pocketbook.bean.BrandDetailBean;
import com.sl.pocketbook.bean.FavoriteBean;
import com.sl.pocketbook.bean.HomeNoticeBean;
import com.sl.pocketbook.bean.ListItemBean;
import com.sl.pocketbook.bean.MessageBean;
import com.sl.pocketbook.bean.NetworkBean;
import com.sl.pocketbook.bean.ProductBean;
import com.sl.pocketbook.bean.ProductBrandBean;
import com.sl.pocketbook.bean.ProductType;
import com.sl.pocketbook.bean.QuestionBean;
import com.sl.pocketbook.bean.SizeBean;
import com.torvenia.common.LogTag;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据解析类
 */
public final class ResponseParser implements Parseable {
    /** 关键点log打印标志 */
    private static final String TAG       = LogTag.tagFor(Parseable.class);

    /**
     * 解析服务器返回的json string
     * @param reponseText 服务器响应的json string
     * @return 经过state status校验后的json
     * @throws JSONException
     */
    public static JSONObject parseObject(String reponseText) throws JSONException {
        // The JSONObject constructor throws JSONException when the text is not a JSON object, and
        // getString throws when "state" is absent. Both of these happen before the state is
        // compared.
        JSONObject obj = new JSONObject(reponseText);
        String state = obj.getString("state");
        // Only the exact string "201" counts as failure. For example, {"state":"201","msg":"x"}
        // throws IllegalArgumentException("x"), while "200" or any other value lets the object
        // through unchanged.
        if (state.equals("201")) {
            throw new IllegalArgumentException(obj.getString("msg"));
        }
        return obj;
    }

    /**
     * 产品分类
     * 
     * @param reponseText - 服务器返回的文本
     * @return 分组信息集合
     * @throws JSONException 
     */
    public static List parseProductTypes(String reponseText) throws JSONException {
        // parseDataArray throws on an empty or failed reply, so this method never returns an empty
        // list; callers must catch the exception instead.
        JSONArray data = parseDataArray(reponseText);
        List typeList = new ArrayList();
        for (int i = 0; i < data.length(); i++) {
            ProductType type = new ProductType();
            JSONObject item = data.getJSONObject(i);
            // All four keys are required on every element. One element missing "count" aborts the
            // whole parse with JSONException, and the items built before it are discarded.
            type.setId(item.getInt("id"));
            type.setIcon(item.getString("icon"));
            type.setName(item.getString("name"));
            type.setCount(item.getInt("count"));
            typeList.add(type);
        }
        return typeList;
    }

    /**
     * 摘要:解析返回bean
     * 
     * @param text
     * @return List
     * @throws JSONException
     */
    public static List parseProductBrands(String text) throws JSONException {
        // Uses the same flow as parseProductTypes, but with the brand keys "brandid", "count",
        // "icon" and "brandname".
        JSONArray data = parseDataArray(text);
        List result = new ArrayList();
        ProductBrandBean bean; 
        JSONObject item;
        for(int i =0;i<data.length();i++){
        	item = data.getJSONObject(i);
        	bean = new ProductBrandBean();
        	bean.setBrandId(item.getInt("brandid"));
        	bean.setCount(item.getInt("count"));
        	bean.setIcon(item.getString("icon"));
        	bean.setBrandName(item.getString("brandname"));
        	result.add(bean);
        }
        return result;
    }
    
    /**
     * 产品列表
     * 
     * @param reponseText 服务器返回的文本
     * @return 产品集合
     * @throws JSONException 
     */
    public static List parseProducts(String reponseText) throws JSONException {
    	
    	System.out.println("responText:"+reponseText);
    	
        // Each product needs "proid", "icon", "name" and "keywords"; only "isadd" is optional.
        JSONArray data = parseDataArray(reponseText);
        List proList = new ArrayList();
        for (int i = 0; i < data.length(); i++) {
            JSONObject item = data.getJSONObject(i);
            ProductBean proBean = new ProductBean();
            proBean.setProId(item.getInt("proid"));
            proBean.setIcon(item.getString("icon"));
            proBean.setName(item.getString("name"));
            proBean.setKeywords(item.getString("keywords"));
            // A present "isadd" is read as an int and turned into text, so 1 becomes "1". An
            // absent key gives "0", so isAdd is never null on beans built here.
            if(item.has("isadd")){
            	proBean.setIsAdd(new StringBuilder().append(item.getInt("isadd")).toString());
            }else{
            	proBean.setIsAdd("0");
            }
            proList.add(proBean);
        }
        return proList;
    }


    /**
     * 解析首页各栏目的新消息数量
     * 
     * @param reponseText
     * @return
     * @throws JSONException
     */
    public static HomeNoticeBean parseNewCounts(String reponseText) throws JSONException {
        HomeNoticeBean HomeNoticeBean = new HomeNoticeBean();
        // parseObject checks the state before any field is read. All nine keys must be present, or
        // JSONException stops the build.
        JSONObject obj = parseObject(reponseText);
        HomeNoticeBean.askNew           = obj.getInt("asknew");
        HomeNoticeBean.contractNew      = obj.getInt("contractnew");
        HomeNoticeBean.hallNew          = obj.getInt("hallnew");
        HomeNoticeBean.msgCount         = obj.getInt("msgcount");
        // "msgtitle" and "detailurl" are read as strings and the other seven as ints, so a text
        // value in a count key fails the parse.
        HomeNoticeBean.msgTitle         = obj.getString("msgtitle");
        HomeNoticeBean.newsNew          = obj.getInt("newsnew");
        HomeNoticeBean.proNew           = obj.getInt("pronew");
        HomeNoticeBean.questionNew      = obj.getInt("questionnew");
        HomeNoticeBean.detailUrl        = obj.getString("detailurl");
        return HomeNoticeBean;
    }

    public static List parseBanners(String reponseText) throws JSONException {
        JSONArray data = parseDataArray(reponseText);
        List bannerList = new ArrayList();
        for (int i = 0; i < data.length(); i++) {
            JSONObject item = data.getJSONObject(i);
            BannerBean bannerBean = new BannerBean();
            // BannerBean exposes public fields, so values are assigned directly. All three keys
            // are required for each banner.
            bannerBean.content   = item.getString("content");
            bannerBean.imgUrl  = item.getString("imgurl");
            bannerBean.redirect = item.getString("redirect");
            bannerList.add(bannerBean);
        }
        return bannerList;
    }

    /**
     * 品牌详细信息
     * @param reponseText
     * @return
     * @throws JSONException
     */
    public static BrandDetailBean parseBrandDetail(String reponseText) throws JSONException {
        BrandDetailBean brandDetailBean = new BrandDetailBean();
        // All ten keys are required. "contractstate" is read as a string, while "collectstate" and
        // "comparestate" are read as ints, and the bean's field types match that split.
        JSONObject obj = parseObject(reponseText);
        brandDetailBean.setBrandId(obj.getInt("brandid"));
        brandDetailBean.setCollectCount(obj.getInt("collectcount"));
        brandDetailBean.setCompareCount(obj.getInt("comparecount"));
        brandDetailBean.setDetailUrl(obj.getString("detailurl"));
        brandDetailBean.setParamsUrl(obj.getString("paramsurl"));
        brandDetailBean.setCollectState(obj.getInt("collectstate"));
        brandDetailBean.setCompareState(obj.getInt("comparestate"));
        brandDetailBean.setBrandName(obj.getString("brandname"));
        brandDetailBean.setContractState(obj.getString("contractstate"));
        brandDetailBean.setContractUrl(obj.getString("contracturl"));
        return brandDetailBean;
    }

    public static long parseCompareCount(String reponseText) throws JSONException {
        // Read as a long here, whereas parseBrandDetail stores the same "comparecount" key as an
        // int.
        return parseObject(reponseText).getLong("comparecount");
    }

    /**
     * 解析应答消息数量及应答记录地址
     */
    public static AnswerSummary parseAnswerSummary(String text) throws JSONException {
        AnswerSummary retBean = new AnswerSummary();
        // Both "msgcount" and "answerrecordsurl" must exist, or JSONException is thrown after the
        // state check passes.
        JSONObject obj = parseObject(text);
        retBean.msgCount = obj.getInt("msgcount");
        retBean.answerRecordsUrl = obj.getString("answerrecordsurl");
        return retBean;
    }


    public static List parseFavorites(String reponseText) throws JSONException {
        JSONArray data = parseDataArray(reponseText);
        List favoriteList = new ArrayList();
        for (int i = 0; i < data.length(); i++) {
            JSONObject item = data.getJSONObject(i);
            FavoriteBean bean = new FavoriteBean();
            // The int id is boxed because FavoriteBean stores it as Integer. Each of the seven
            // keys is required.
            bean.setId(Integer.valueOf(item.getInt("id")));
            bean.setName(item.getString("name"));
            bean.setKeywords(item.getString("keywords"));
            bean.setImgUrl(item.getString("imgurl"));
            bean.setDetailUrl(item.getString("detailurl"));
            bean.setProId(item.getInt("proid"));
            bean.setCollectState(item.getInt("collectstate"));
            favoriteList.add(bean);
        }
        return favoriteList;
    }

    /**
     * Returns 200 whenever parseObject does not throw, so callers only ever see 200. Failure
     * arrives as IllegalArgumentException for state "201" or as JSONException for malformed text.
     */
    public static int verifyResponse(String reponseText) throws JSONException {
        parseObject(reponseText);
        return 200;
    }

    public static List parseMessages(String reponseText) throws JSONException {
        JSONArray data = parseDataArray(reponseText);
        List messageList = new ArrayList();
        for (int i = 0; i < data.length(); i++) {
            JSONObject item = data.getJSONObject(i);
            MessageBean bean = new MessageBean();
            bean.setId(item.getInt("id"));
            bean.setTitle(item.getString("title"));
            // isNull is true both for an absent key and for a JSON null, so these six fields are
            // optional and keep their defaults (null or 0). "id" and "title" stay required, and
            // collectState is never set here.
            if (!item.isNull("content"))        bean.setContent(item.getString("content"));
            if (!item.isNull("adddate"))        bean.setAddDate(item.getString("adddate"));
            if (!item.isNull("readstatus"))     bean.setReadStatus(item.getInt("readstatus"));
            if (!item.isNull("username"))       bean.setUserName(item.getString("username"));
            if (!item.isNull("detailurl"))      bean.setDetailUrl(item.getString("detailurl"));
            if (!item.isNull("pagenumber"))     bean.setPageNumber(item.getInt("pagenumber"));
            messageList.add(bean);
        }
        return messageList;
    }

    public static List parseNewsList(String reponseText) throws JSONException {
        JSONArray data = parseDataArray(reponseText);
        List newsList = new ArrayList();
        for (int i = 0; i < data.length(); i++) {
            // News entries fill only id, title, an optional detail address and collectState.
            // Content, date, user name, read status and page number stay at their defaults.
            MessageBean bean = new MessageBean();
            JSONObject item = data.getJSONObject(i);
            bean.setId(item.getInt("id"));
            bean.setTitle(item.getString("title"));
            if (!item.isNull("detailurl")) {
                bean.setDetailUrl(item.getString("detailurl"));
            }
            // Unlike "detailurl" just above, "collectstate" is required, so a news item without it
            // aborts the parse.
            bean.setCollectState(item.getInt("collectstate"));
            newsList.add(bean);
        }
        return newsList;
    }

    public static List parseListItems(String reponseText) throws JSONException {
        JSONArray data = parseDataArray(reponseText);
        List listItemList = new ArrayList();
        for (int i = 0; i < data.length(); i++) {
            JSONObject item = data.getJSONObject(i);
            ListItemBean bean = new ListItemBean();
            // All seven keys are required. "listtype" is copied so callers can tell entries apart
            // within one mixed list.
            bean.setId(Integer.valueOf(item.getInt("id")));
            bean.setName(item.getString("name"));
            bean.setKeywords(item.getString("keywords"));
            bean.setImgUrl(item.getString("imgurl"));
            bean.setDetailUrl(item.getString("detailurl"));
            bean.setCollectState(item.getInt("collectstate"));
            bean.setListType(item.getInt("listtype"));
            listItemList.add(bean);
        }
        return listItemList;
    }

    public static List parseQuestions(String reponseText) throws JSONException {
        JSONArray data = parseDataArray(reponseText);
        List qList = new ArrayList();
        for (int i = 0; i < data.length(); i++) {
            JSONObject item = data.getJSONObject(i);
            QuestionBean bean = new QuestionBean();
            // "isreplied" is read as an int flag, and all four keys are required per question.
            bean.setId(Integer.valueOf(item.getInt("id")));
            bean.setQuestion(item.getString("question"));
            bean.setDetailUrl(item.getString("detailurl"));
            bean.setIsReplied(item.getInt("isreplied"));
            qList.add(bean);
        }
        return qList;
    }

    /**
     * Behaves like verifyResponse: it returns 200 when the state check passes and throws
     * otherwise.
     */
    public static int verifyResponseStatus(String responseText) throws JSONException {
        parseObject(responseText);
        return 200;
    }

    public static String parseUrl(String responseText) throws JSONException {
        // Returns the "url" string after the state check. A reply without "url" throws
        // JSONException.
        return parseObject(responseText).getString("url");
    }

    public static List parseSizes(String reponseText) throws JSONException {
        JSONArray data = parseDataArray(reponseText);
        List sizeList = new ArrayList();
        for (int i = 0; i < data.length(); i++) {
            JSONObject item = data.getJSONObject(i);
            SizeBean bean = new SizeBean();
            // SizeBean uses public fields. "count" must be numeric, and "size" is kept as text.
            bean.count = item.getInt("count");
            bean.size  = item.getString("size");
            sizeList.add(bean);
        }
        return sizeList;
    }
    
    public static List parseNetworks(String reponseText) throws JSONException {
        JSONArray data = parseDataArray(reponseText);
        List netList = new ArrayList();
        for (int i = 0; i < data.length(); i++) {
            JSONObject item = data.getJSONObject(i);
            NetworkBean bean = new NetworkBean();
            // The network id is read as a string here, unlike the int ids of the other beans.
            // "count" and "nettype" are also required.
            bean.setId(item.getString("id"));
            bean.setCount(item.getInt("count"));
            bean.setNetType(item.getString("nettype"));
            netList.add(bean);
        }
        return netList;
    }


    private static JSONArray parseDataArray(String reponseText) throws JSONException {
        // This repeats the state check from parseObject, so list replies and single-object replies
        // fail the same way on "201".
        JSONObject obj = new JSONObject(reponseText);
        String state = obj.getString("state");
        if (state.equals("201")) {
            throw new IllegalArgumentException(obj.getString("msg"));
        }
        // getJSONArray throws JSONException when "data" is absent or is not an array.
        JSONArray jsonArray = obj.getJSONArray("data");
        if (jsonArray == null) {
            throw new IllegalArgumentException("data数据格式异常");
        } else if (jsonArray.length() == 0) {
            throw new IllegalArgumentException("暂无数据");
        }
        return jsonArray;
    }
}
