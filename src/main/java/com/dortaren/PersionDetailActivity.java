/*
 * Shows another user's profile and lets the current user follow, block, report, share, chat, call
 * and send gifts to that person. InitView reads the shown person and an optional browse list from
 * the Intent. It then starts three worker-thread fetches: profile detail, gifts received and the
 * gift catalogue. Their raw results come back as numbered messages to mUIHandler, which fills the
 * views and the state fields islike, isblack, myisblack and presentlist on the main thread. Follow
 * and block requests also run on worker threads and report through the same handler, which updates
 * those fields and shows a result popup. A static MediaPlayer and fixed file names for the voice
 * clip and gift images are shared by every instance of this activity.
 */
package com.dortaren;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.ta.annotation.TAInjectView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.dortaren.activity.BaseActivity;
import com.dortaren.activity.MainActivity;
import com.dortaren.activity.ReportActivity;
import com.dortaren.activity.RongCallAction;
import com.dortaren.activity.UserRechargeActivity;
import com.dortaren.adapter.AdapterHobby;
import com.dortaren.adapter.GridViewAdapter;
import com.dortaren.adapter.ViewPagerAdapter;
import com.dortaren.controller.Chat_Service;
import com.dortaren.controller.Person_Service;
import com.dortaren.entity.Model;
import com.dortaren.entity.Persion;
import com.dortaren.entity.Present;
import com.dortaren.util.rule.ManageDataBase;
import com.dortaren.util.rule.SDcardTools;
import com.dortaren.util.rule.ScreenUtils;
import com.dortaren.util.rule.SharedPreferencesUtil;
import com.dortaren.util.think.JsonUtil;
import com.dortaren.widget.NotifyingScrollView;

import io.rong.calllib.RongCallClient;
import io.rong.calllib.RongCallSession;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class PersionDetailActivity extends BaseActivity{
    /**
     * The gift picked in the popup and its price. They are set on the main thread when a grid cell
     * is tapped, and cates is read again by the worker thread that downloads and sends the gift
     * image.
     */
    private Present cates;
    /**
     * 0 means the current user does not follow the shown person. Any other value is the follow
     * value from the server, which unsubscribe() sends back as is. Handler cases 1, 9, 10 and 11
     * write it.
     */
    private Integer islike=0;
    /**
     * 0 means the current user has not blocked the shown person. Any other value is the server's
     * block value, which cancelPullBlack() sends back. The chat and call buttons refuse to proceed
     * while it is non-zero.
     */
    private Integer isblack=0;
    /**
     * 1 when the shown person has blocked the current user. It is taken from the profile fetch and
     * checked by chat, voice, video and gift actions.
     */
    int myisblack = 0;
    private int catetoken;
    /**
     * Index of the shown person inside personlist, used by the next button to choose the following
     * profile. It is taken from the Intent for type 2, otherwise found by id.
     */
    private int pnextid;
    /**
     * 2 when this screen was opened by the next button; any other value, including a missing extra
     * (0), makes InitView look the person up in personlist.
     */
    private int type;
    /**
     * Page count of the gift pager and the selected page. curIndex is also used to turn a grid
     * cell position into a catalogue index, so it must follow the pager.
     */
    private int pageCount;
    private int curIndex=0;
    private RelativeLayout headright;
    private ImageView headleftimg;
    private ImageView headrightimg;
    private RelativeLayout layoutHead;
    private NotifyingScrollView scrollview;
    private List<Model> mDatas;
    private LayoutInflater inflater;
    private LinearLayout mLlDot;
    private List<View> mPagerList;
    /**
     * The shown person. It first comes from the Intent extra, then is replaced by the full record
     * from the profile fetch in handler case 1, so prices and states read later come from the
     * server.
     */
    private Persion p;
    /**
     * Profiles the next button steps through, in Intent order. It is an empty list when the extra
     * is absent, so the button then only shows the end toast.
     */
    ArrayList<Persion> personlist;
    /**
     * Gifts the shown person has received (handler case 2), shown in five slots and passed to
     * GiftActivity.
     */
    private ArrayList<Present> getpresentlist;
    /**
     * The gift catalogue (handler case 3). It stays null until a good response arrives, which the
     * gift button tests before opening the picker.
     */
    private ArrayList<Present> presentlist;
    FeaturesView featuresview;
    AdapterHobby adapterhobby;
    private ViewPager mPager;
    /**
     * Balance the gift picker compares prices against when non-zero; with 0 the picker falls back
     * to b_person's token.
     */
    private int token;
    File photofile;
    /**
     * When 1, the chat button closes this screen the way the back arrow does instead of opening a
     * chat.
     */
    private int chattype;
    /**
     * Number of gift cells on one pager page; with 8, nineteen gifts need three pages.
     */
    private int pageSize = 8;
    /**
     * Display names mapped to share platform constants, filled by initPlatformMap.
     */
    Map<String, SHARE_MEDIA> mPlatformsMap = new HashMap<>();
    @TAInjectView(id = R.id.giftbtn)
    private ImageView giftbtn;
    @TAInjectView(id = R.id.chatbtn)
    RelativeLayout chatbtn;
    @TAInjectView(id = R.id.videobtn)
    RelativeLayout videobtn;
    @TAInjectView(id = R.id.viocebtn)
    RelativeLayout viocebtn;
    @TAInjectView(id = R.id.lviewout)
    private RelativeLayout lviewout;
    @TAInjectView(id = R.id.giftout)
    private RelativeLayout giftouts;
    @TAInjectView(id = R.id.bottomout)
    LinearLayout bottomout;
    @TAInjectView(id = R.id.nengli1out)
    private RelativeLayout nengli1out;
    @TAInjectView(id = R.id.nengli2out)
    private RelativeLayout nengli2out;
    @TAInjectView(id = R.id.nengli3out)
    private RelativeLayout nengli3out;
    @TAInjectView(id = R.id.nengli4out)
    private RelativeLayout nengli4out;
    @TAInjectView(id = R.id.nengli5out)
    private RelativeLayout nengli5out;
    @TAInjectView(id = R.id.nextone)
    RelativeLayout nextone;
    @TAInjectView(id = R.id.perphoto)
    private ImageView perphoto;
    @TAInjectView(id = R.id.chatzhuan)
    private ImageView chatzhuan;
    @TAInjectView(id = R.id.page)
    private TextView page;
    @TAInjectView(id = R.id.guanzhuimg)
    private TextView guanzhuimg;
    @TAInjectView(id = R.id.pesex)
    private ImageView pesex;
    @TAInjectView(id = R.id.vtimemoney)
    private TextView vtimemoney;
    @TAInjectView(id = R.id.atimemoney)
    private TextView atimemoney;
    @TAInjectView(id = R.id.starimg)
    private ImageView starimg;
    @TAInjectView(id = R.id.startext)
    private TextView startext;
    @TAInjectView(id = R.id.pidtext)
    private TextView pidtext;
    @TAInjectView(id = R.id.pnicname)
    private TextView pnicname;
    @TAInjectView(id = R.id.leveltext)
    private TextView leveltext;
    @TAInjectView(id = R.id.dengjiimg)
    private ImageView dengjiimg;
    @TAInjectView(id = R.id.parea)
    private TextView parea;
    @TAInjectView(id = R.id.fansnum)
    private TextView fansnum;
    @TAInjectView(id = R.id.psion)
    private TextView psion;
    @TAInjectView(id = R.id.nengli1)
    private TextView nengli1;
    @TAInjectView(id = R.id.nengli2)
    private TextView nengli2;
    @TAInjectView(id = R.id.nengli3)
    private TextView nengli3;
    @TAInjectView(id = R.id.nengli4)
    private TextView nengli4;
    @TAInjectView(id = R.id.preout1)
    private RelativeLayout preout1;
    @TAInjectView(id = R.id.preout2)
    private RelativeLayout preout2;
    @TAInjectView(id = R.id.preout3)
    private RelativeLayout preout3;
    @TAInjectView(id = R.id.preout4)
    private RelativeLayout preout4;
    @TAInjectView(id = R.id.preout5)
    private RelativeLayout preout5;
    @TAInjectView(id = R.id.preimg1)
    private ImageView preimg1;
    @TAInjectView(id = R.id.preimg2)
    private ImageView preimg2;
    @TAInjectView(id = R.id.preimg3)
    private ImageView preimg3;
    @TAInjectView(id = R.id.preimg4)
    private ImageView preimg4;
    @TAInjectView(id = R.id.preimg5)
    private ImageView preimg5;
    @TAInjectView(id = R.id.xinimg1)
    private ImageView xinimg1;
    @TAInjectView(id = R.id.xinimg2)
    private ImageView xinimg2;
    @TAInjectView(id = R.id.xinimg3)
    private ImageView xinimg3;
    @TAInjectView(id = R.id.xinimg4)
    private ImageView xinimg4;
    @TAInjectView(id = R.id.xinimg5)
    private ImageView xinimg5;
    @TAInjectView(id = R.id.yuyingimg)
    ImageView yuyingimg;
    @TAInjectView(id = R.id.videotime)
    TextView videotime;
    @TAInjectView(id = R.id.sharefriendout)
    RelativeLayout sharefriendout;
    @TAInjectView(id = R.id.quxiaoout)
    RelativeLayout quxiaoout;
    @TAInjectView(id = R.id.pengquanimg)
    ImageView pengquanimg;
    @TAInjectView(id = R.id.qqimg)
    ImageView qqimg;
    @TAInjectView(id = R.id.kongjianimg)
    ImageView kongjianimg;
    @TAInjectView(id = R.id.erweiimg)
    ImageView erweiimg;
    @TAInjectView(id = R.id.weiboimg)
    ImageView weiboimg;
    @TAInjectView(id = R.id.weixinimg)
    ImageView weixinimg;
    /**
     * Created while the activity is constructed, so handleMessage runs on that thread and may
     * touch views, while worker threads only post raw results. Codes: 1 profile detail, 2 gifts
     * received, 3 gift catalogue, 5 voice-clip tick, 7 current-user record, 8 unblock, 9 block, 10
     * follow, 11 unfollow.
     */
    private Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // A null body, an empty one, the JSON-encoded "fail" or any text containing
                    // "code" counts as a failed fetch and leaves the laid-out views unchanged. The
                    // loading dialog is dismissed in every one of these cases.
                    if (msg.obj != null) {
                        String mes = (String) msg.obj;
                        if (mes.equals("") || mes.equals(JsonUtil.ObjToJson("fail")) || mes.contains("code")) {
                        } else {
                            // From here on p is the server's record, so later clicks read voice
                            // and video states, prices, isLike and the IM token from this response
                            // rather than from the Intent extra.
                            p = JsonUtil.JsonToObj(mes, Persion.class);
                            imageLoader.displayImage(p.getPhoto(), perphoto, options);
                            vtimemoney.setText(p.getVideo_money() + "贝壳/分钟");
                            atimemoney.setText(p.getVoice_money() + "贝壳/分钟");
                            pnicname.setText(p.getNick_name());
                            // Levels come in bands of five, each with its own badge drawable, and
                            // the text counts down within a band, so levels 1..5 show "5".."1".
                            // Example: level 13 fails < 6 and < 11, passes < 16, shows "3" and
                            // R.drawable.huanjin. A level below 1 gets the first badge with
                            // unchanged text; 26 and above match no branch.
                            if (p.getLevel() < 6) {
                                switch (p.getLevel()) {
                                    case 1:
                                        leveltext.setText("5");
                                        break;
                                    case 2:
                                        leveltext.setText("4");
                                        break;
                                    case 3:
                                        leveltext.setText("3");
                                        break;
                                    case 4:
                                        leveltext.setText("2");
                                        break;
                                    case 5:
                                        leveltext.setText("1");
                                        break;
                                }
                                Drawable LoginImgsDrawable = context.getResources().getDrawable(R.drawable.qintong);
                                dengjiimg.setBackgroundDrawable(LoginImgsDrawable);
                            } else if (p.getLevel() < 11) {
                                switch (p.getLevel()) {
                                    case 6:
                                        leveltext.setText("5");
                                        break;
                                    case 7:
                                        leveltext.setText("4");
                                        break;
                                    case 8:
                                        leveltext.setText("3");
                                        break;
                                    case 9:
                                        leveltext.setText("2");
                                        break;
                                    case 10:
                                        leveltext.setText("1");
                                        break;
                                }
                                Drawable LoginImgsDrawable = context.getResources().getDrawable(R.drawable.baiying);
                                dengjiimg.setBackgroundDrawable(LoginImgsDrawable);

                            } else if (p.getLevel() < 16) {
                                switch (p.getLevel()) {
                                    case 11:
                                        leveltext.setText("5");
                                        break;
                                    case 12:
                                        leveltext.setText("4");
                                        break;
                                    case 13:
                                        leveltext.setText("3");
                                        break;
                                    case 14:
                                        leveltext.setText("2");
                                        break;
                                    case 15:
                                        leveltext.setText("1");
                                        break;
                                }
                                Drawable LoginImgsDrawable = context.getResources().getDrawable(R.drawable.huanjin);
                                dengjiimg.setBackgroundDrawable(LoginImgsDrawable);
                            } else if (p.getLevel() < 21) {
                                switch (p.getLevel()) {
                                    case 16:
                                        leveltext.setText("5");
                                        break;
                                    case 17:
                                        leveltext.setText("4");
                                        break;
                                    case 18:
                                        leveltext.setText("3");
                                        break;
                                    case 19:
                                        leveltext.setText("2");
                                        break;
                                    case 20:
                                        leveltext.setText("1");
                                        break;
                                }
                                Drawable LoginImgsDrawable = context.getResources().getDrawable(R.drawable.zhuamshi);
                                dengjiimg.setBackgroundDrawable(LoginImgsDrawable);
                            } else if (p.getLevel() < 26) {
                                switch (p.getLevel()) {
                                    case 21:
                                        leveltext.setText("5");
                                        break;
                                    case 22:
                                        leveltext.setText("4");
                                        break;
                                    case 23:
                                        leveltext.setText("3");
                                        break;
                                    case 24:
                                        leveltext.setText("2");
                                        break;
                                    case 25:
                                        leveltext.setText("1");
                                        break;
                                }
                                Drawable LoginImgsDrawable = context.getResources().getDrawable(R.drawable.dashi);
                                dengjiimg.setBackgroundDrawable(LoginImgsDrawable);
                            }
                            // The id text shows the otherkey field, not the numeric id that chats
                            // and calls use.
                            pidtext.setText("ID" + p.getOtherkey());
                            // A null state and state 1 share a drawable, while 2 and 3 each have
                            // their own. Any other value leaves chatzhuan as it was.
                            if (p.getImstate() == null) {
                                Drawable LoginImgsDrawable = context.getResources().getDrawable(R.drawable.kongxian);
                                chatzhuan.setBackgroundDrawable(LoginImgsDrawable);
                            } else {
                                if (p.getImstate() == 1) {
                                    Drawable LoginImgsDrawable = context.getResources().getDrawable(R.drawable.kongxian);
                                    chatzhuan.setBackgroundDrawable(LoginImgsDrawable);
                                } else if (p.getImstate() == 2) {
                                    Drawable LoginImgsDrawable = context.getResources().getDrawable(R.drawable.zailiao);
                                    chatzhuan.setBackgroundDrawable(LoginImgsDrawable);
                                } else if (p.getImstate() == 3) {
                                    Drawable LoginImgsDrawable = context.getResources().getDrawable(R.drawable.wurao);
                                    chatzhuan.setBackgroundDrawable(LoginImgsDrawable);
                                }
                            }
                            // A non-null isLike means the current user already follows this
                            // person. Its value goes into islike because unsubscribe() later sends
                            // it back. When null, only the label changes and islike keeps its
                            // previous value.
                            if (p.getIsLike() != null) {
                                islike = p.getIsLike();
                                guanzhuimg.setText("已关注");
                            } else {
                                guanzhuimg.setText("关注");
                            }
                            // isblack keeps the server's value, which cancelPullBlack() later
                            // sends. The "lblack" preference is set to 1 whenever the field is
                            // present, whatever its value, and to 0 when it is absent.
                            if (p.getIsBlack() != null) {
                                isblack = p.getIsBlack();
                                SharedPreferencesUtil.putInt(PersionDetailActivity.this, "lblack", 1);
                            } else {
                                isblack = 0;
                                SharedPreferencesUtil.putInt(PersionDetailActivity.this, "lblack", 0);
                            }
                            // myisblack is 1 when the shown person has blocked the current user;
                            // the chat, call and gift actions all test it before doing anything.
                            myisblack = p.getMyisblack();
                            // Sex 1 picks the first icon and colour for the age text; every other
                            // value, including 0, picks the second pair.
                            if (p.getSex() == 1) {
                                Drawable LoginImgsDrawable = context.getResources().getDrawable(R.drawable.chatboy);
                                pesex.setBackgroundDrawable(LoginImgsDrawable);
                                page.setTextColor(context.getResources().getColor(R.color.chatmen));
                            } else {
                                Drawable LoginImgsDrawable = context.getResources().getDrawable(R.drawable.chatgirl);
                                pesex.setBackgroundDrawable(LoginImgsDrawable);
                                page.setTextColor(context.getResources().getColor(R.color.chatgirl));
                            }
                            page.setText(p.getAge() + "");
                            parea.setText(p.getArea());
                            startext.setText(p.getConstellation());
                            // Each of the twelve constellation names maps to its own drawable.
                            // Text that matches none of them leaves starimg with whatever
                            // background it had before.
                            switch (p.getConstellation()) {
                                case "白羊座":
                                    Drawable LoginImgsDrawable = context.getResources().getDrawable(R.drawable.muyanimg);
                                    starimg.setBackgroundDrawable(LoginImgsDrawable);
                                    break;
                                case "双鱼座":
                                    LoginImgsDrawable = context.getResources().getDrawable(R.drawable.shuanyuimg);
                                    starimg.setBackgroundDrawable(LoginImgsDrawable);
                                    break;
                                case "处女座":
                                    LoginImgsDrawable = context.getResources().getDrawable(R.drawable.chunvimg);
                                    starimg.setBackgroundDrawable(LoginImgsDrawable);
                                    break;
                                case "金牛座":
                                    LoginImgsDrawable = context.getResources().getDrawable(R.drawable.jinniuimg);
                                    starimg.setBackgroundDrawable(LoginImgsDrawable);
                                    break;
                                case "水瓶座":
                                    LoginImgsDrawable = context.getResources().getDrawable(R.drawable.shuipingimg);
                                    starimg.setBackgroundDrawable(LoginImgsDrawable);
                                    break;
                                case "摩羯座":
                                    LoginImgsDrawable = context.getResources().getDrawable(R.drawable.mojieimg);
                                    starimg.setBackgroundDrawable(LoginImgsDrawable);
                                    break;
                                case "天蝎座":
                                    LoginImgsDrawable = context.getResources().getDrawable(R.drawable.tianxieimg);
                                    starimg.setBackgroundDrawable(LoginImgsDrawable);
                                    break;
                                case "射手座":
                                    LoginImgsDrawable = context.getResources().getDrawable(R.drawable.sheshouimg);
                                    starimg.setBackgroundDrawable(LoginImgsDrawable);
                                    break;
                                case "狮子座":
                                    LoginImgsDrawable = context.getResources().getDrawable(R.drawable.shiziimg);
                                    starimg.setBackgroundDrawable(LoginImgsDrawable);
                                    break;
                                case "巨蟹座":
                                    LoginImgsDrawable = context.getResources().getDrawable(R.drawable.juxieimg);
                                    starimg.setBackgroundDrawable(LoginImgsDrawable);
                                    break;
                                case "天秤座":
                                    LoginImgsDrawable = context.getResources().getDrawable(R.drawable.tianchenimg);
                                    starimg.setBackgroundDrawable(LoginImgsDrawable);
                                    break;
                                case "双子座":
                                    LoginImgsDrawable = context.getResources().getDrawable(R.drawable.shuanziimg);
                                    starimg.setBackgroundDrawable(LoginImgsDrawable);
                                    break;

                            }
                            fansnum.setText(p.getConstellation());
                            psion.setText(p.getSign());
                            // Abilities arrive as one "_"-separated string, so "a_b_c" gives three
                            // entries, shows nengli1..nengli3 and hides nengli4. A null value, or
                            // one containing "null" anywhere, shows nengli5out and hides the four
                            // slot containers instead. With more than four entries no case matches
                            // and the slots keep their earlier state.
                            if(p.getSup_ability() !=null){
                                userhobbylist.clear();
                                if(!p.getSup_ability().contains("null")){
                                    String[] abilities=p.getSup_ability().split("_");
                                    for(int i=0;i<abilities.length;i++){
                                        userhobbylist.add(abilities[i]);
                                    }
                                    // Hides nengli5out before filling slots. The switch below
                                    // toggles only the nengli1..nengli4 text views, not their
                                    // nengli1out..nengli4out containers.
                                    nengli5out.setVisibility(View.GONE);
                                    switch (userhobbylist.size()){
                                        case 1:
                                            nengli1.setText(userhobbylist.get(0));
                                            nengli1.setVisibility(View.VISIBLE);
                                            nengli2.setVisibility(View.GONE);
                                            nengli3.setVisibility(View.GONE);
                                            nengli4.setVisibility(View.GONE);
                                            break;
                                        case 2:
                                            nengli1.setText(userhobbylist.get(0));
                                            nengli2.setText(userhobbylist.get(1));
                                            nengli1.setVisibility(View.VISIBLE);
                                            nengli2.setVisibility(View.VISIBLE);
                                            nengli3.setVisibility(View.GONE);
                                            nengli4.setVisibility(View.GONE);
                                            break;
                                        case 3:
                                            nengli1.setText(userhobbylist.get(0));
                                            nengli2.setText(userhobbylist.get(1));
                                            nengli3.setText(userhobbylist.get(2));
                                            nengli1.setVisibility(View.VISIBLE);
                                            nengli2.setVisibility(View.VISIBLE);
                                            nengli3.setVisibility(View.VISIBLE);
                                            nengli4.setVisibility(View.GONE);
                                            break;
                                        case 4:
                                            nengli1.setText(userhobbylist.get(0));
                                            nengli2.setText(userhobbylist.get(1));
                                            nengli3.setText(userhobbylist.get(2));
                                            nengli4.setText(userhobbylist.get(3));
                                            nengli1.setVisibility(View.VISIBLE);
                                            nengli2.setVisibility(View.VISIBLE);
                                            nengli3.setVisibility(View.VISIBLE);
                                            nengli4.setVisibility(View.VISIBLE);
                                            break;
                                    }
                                }else {
                                    nengli5out.setVisibility(View.VISIBLE);
                                    nengli1out.setVisibility(View.GONE);
                                    nengli2out.setVisibility(View.GONE);
                                    nengli3out.setVisibility(View.GONE);
                                    nengli4out.setVisibility(View.GONE);
                                }
                            }else {
                                nengli5out.setVisibility(View.VISIBLE);
                                nengli1out.setVisibility(View.GONE);
                                nengli2out.setVisibility(View.GONE);
                                nengli3out.setVisibility(View.GONE);
                                nengli4out.setVisibility(View.GONE);
                            }
                            // A non-null clip URL starts the download in PrepareM. maxnum is the
                            // clip length in seconds that the case-5 ticker counts up to, and
                            // videotime first shows the full length, e.g. 75 seconds shows
                            // "01:15".
                            voicespath=p.getVoice_ident();
                            if(voicespath!=null){
                                maxnum=p.getVoice_time_length();
                                videotime.setText(secToTime(p.getVoice_time_length())+"“");
                                PrepareM();
                            }
                        }
                    }
                    // Runs for every code-1 message, including failures and a null body, so the
                    // loading dialog closes however the profile fetch ends.
                    loadingDialog.dismiss();
                    break;
                case 2:
                    // Expects an object with string-readable "index" and "details" fields; "index"
                    // holds the JSON array of Present parsed through a TypeToken. A missing field
                    // throws JSONException, which is only logged, so getpresentlist keeps its
                    // previous value.
                    String json = (String) msg.obj;
                    if (json.equals("") || json.equals(JsonUtil.ObjToJson("error")) || json.equals(JsonUtil.ObjToJson("param_error"))) {
                    } else {
                        JSONObject jsStr = null;
                        try {
                            jsStr = new JSONObject(json);
                            String index = jsStr.getString("index");
                            String details = jsStr.getString("details");
                            getpresentlist = (ArrayList<Present>) JsonUtil.JsonToObj(index, new TypeToken<ArrayList<Present>>() {
                            }.getType());
                            // An empty list hides all five slots. The same list is what the
                            // giftout click hands to GiftActivity, which only opens when the list
                            // is non-empty.
                            if( getpresentlist.size()==0){
                                preimg1.setVisibility(View.GONE);
                                preimg2.setVisibility(View.GONE);
                                preimg3.setVisibility(View.GONE);
                                preimg4.setVisibility(View.GONE);
                                preimg5.setVisibility(View.GONE);
                            }else{
                                // There are five slots. A list of more than five shows the first five.
                                switch ( getpresentlist.size()){
                                    case 1:
                                        imageLoader.displayImage( getpresentlist.get(0).getPresent_img(), preimg1, options);
                                        preimg1.setVisibility(View.VISIBLE);
                                        preimg2.setVisibility(View.GONE);
                                        preimg3.setVisibility(View.GONE);
                                        preimg4.setVisibility(View.GONE);
                                        preimg5.setVisibility(View.GONE);
                                        break;
                                    case 2:
                                        imageLoader.displayImage( getpresentlist.get(0).getPresent_img(), preimg1, options);
                                        imageLoader.displayImage( getpresentlist.get(1).getPresent_img(), preimg2, options);
                                        preimg1.setVisibility(View.VISIBLE);
                                        preimg2.setVisibility(View.VISIBLE);
                                        preimg3.setVisibility(View.GONE);
                                        preimg4.setVisibility(View.GONE);
                                        preimg5.setVisibility(View.GONE);
                                        break;
                                    case 3:
                                        imageLoader.displayImage( getpresentlist.get(0).getPresent_img(), preimg1, options);
                                        imageLoader.displayImage( getpresentlist.get(1).getPresent_img(), preimg2, options);
                                        imageLoader.displayImage( getpresentlist.get(2).getPresent_img(), preimg3, options);
                                        preimg1.setVisibility(View.VISIBLE);
                                        preimg2.setVisibility(View.VISIBLE);
                                        preimg3.setVisibility(View.VISIBLE);
                                        preimg4.setVisibility(View.GONE);
                                        preimg5.setVisibility(View.GONE);
                                        break;

                                    case 4:
                                        imageLoader.displayImage( getpresentlist.get(0).getPresent_img(), preimg1, options);
                                        imageLoader.displayImage( getpresentlist.get(1).getPresent_img(), preimg2, options);
                                        imageLoader.displayImage( getpresentlist.get(2).getPresent_img(), preimg3, options);
                                        imageLoader.displayImage( getpresentlist.get(3).getPresent_img(), preimg4, options);
                                        preimg1.setVisibility(View.VISIBLE);
                                        preimg2.setVisibility(View.VISIBLE);
                                        preimg3.setVisibility(View.VISIBLE);
                                        preimg4.setVisibility(View.VISIBLE);
                                        preimg5.setVisibility(View.GONE);
                                        break;
                                    default:
                                        imageLoader.displayImage( getpresentlist.get(0).getPresent_img(), preimg1, options);
                                        imageLoader.displayImage( getpresentlist.get(1).getPresent_img(), preimg2, options);
                                        imageLoader.displayImage( getpresentlist.get(2).getPresent_img(), preimg3, options);
                                        imageLoader.displayImage( getpresentlist.get(3).getPresent_img(), preimg4, options);
                                        imageLoader.displayImage( getpresentlist.get(4).getPresent_img(), preimg5, options);
                                        preimg1.setVisibility(View.VISIBLE);
                                        preimg2.setVisibility(View.VISIBLE);
                                        preimg3.setVisibility(View.VISIBLE);
                                        preimg4.setVisibility(View.VISIBLE);
                                        preimg5.setVisibility(View.VISIBLE);
                                        break;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 3:
                    // On "error" or an empty body a network toast shows and presentlist stays
                    // null, which makes the gift button show the same toast instead of opening the
                    // picker. The loading dialog is dismissed only when a body arrived at all.
                    if (msg.obj != null) {
                        String str = (String) msg.obj;
                        if (str.equals( "error") || str.equals( "")) {
                            Toast.makeText(PersionDetailActivity.this, "网络连接失败，请检查您的网络连接", Toast.LENGTH_SHORT).show();
                        } else {
                            presentlist = new ArrayList<>();
                            presentlist = (ArrayList<Present>) JsonUtil.JsonToObj(str, new TypeToken<List<Present>>() {
                            }.getType());
                        }
                        loadingDialog.dismiss();
                    }

                    break;
                case 4:
                    if (msg.obj != null) {
                        String mes = (String) msg.obj;
                        if (!"".equals(mes)&&!mes.contains("sell_error")&&!mes.contains("buy_error")) {
                            mes.contains("buy_nomoney");
                        }
                    }
                    break;
                case 5:
                    // One tick per second while the clip plays: num counts elapsed seconds and
                    // wraps to 0 once it reaches maxnum. Example: with maxnum 12 the text runs
                    // "00:01" to "00:12", then num resets and the next tick shows "00:01" again.
                    num++;
                    videotime.setText(secToTime(num)+"“");
                    if(num >= maxnum){
                        num = 0;
                    }
                    break;
                case 6:

                    if (msg.obj != null) {
                        String mes = (String) msg.obj;
                        if (!"".equals(mes)) {
                            try {
                                JSONObject jso = new JSONObject(mes);

                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                    break;
                case 7:
                    // A new record for the current user: every stored Persion row is deleted
                    // before this one is inserted, so the table holds just this user, and b_person
                    // is switched to it. The local p shadows the shown-person field only inside
                    // this block.
                    if (msg.obj != null) {
                        if (!msg.obj.equals("")) {
                            String str = (String) msg.obj;
                            if (!str.equals("") && !str.equals(JsonUtil.ObjToJson("error"))) {
                                Persion p = JsonUtil.JsonToObj(str, Persion.class);
                                ManageDataBase.Delete(dbutil, Persion.class, null);
                                ManageDataBase.Insert(dbutil, Persion.class, p);
                                b_person = p;
                            }
                        }
                    }
                    break;
                case 8:
                    // Result of cancelPullBlack(). Only the JSON-encoded "success" clears isblack
                    // and "lblack" and shows BlackView type 2. Anything else, including a null
                    // body from a caught exception, shows the failure popup (type 3).
                    if (msg.obj != null) {
                        String jsons = (String) msg.obj;
                        if (jsons.equals(JsonUtil.ObjToJson("success"))) {
                            isblack = 0;
                            SharedPreferencesUtil.putInt(PersionDetailActivity.this, "lblack", 0);
                            BlackView blackviews = new BlackView(PersionDetailActivity.this, headright,2);
                        } else {
                            BlackView blackviews = new BlackView(PersionDetailActivity.this, headright,3);
                        }
                    } else {
                        BlackView blackviews = new BlackView(PersionDetailActivity.this, headright,3);
                    }
                    break;
                case 9:
                    // Result of featuresblack(). The body's isBlack value is kept in isblack for a
                    // later unblock. A block also drops the follow: islike 0, the follow label
                    // reset and "ltype" set to 0. A "fail" body, unparsable JSON and a null body
                    // all show type 3.
                    if (msg.obj != null) {
                        String jasons = (String) msg.obj;
                        if (jasons.equals(JsonUtil.ObjToJson("fail"))) {
                            BlackView blackviews = new BlackView(PersionDetailActivity.this, headright,3);
                        } else {
                            try {
                                JSONObject jsonint = new JSONObject(jasons);
                                isblack = jsonint.getInt("isBlack");
                                islike = 0;
                                guanzhuimg.setText("关注");
                                SharedPreferencesUtil.putInt(PersionDetailActivity.this,"ltype", 0);
                                BlackView blackviews = new BlackView(PersionDetailActivity.this, headright,1);
                            } catch (JSONException ex) {
                                BlackView blackviews = new BlackView(PersionDetailActivity.this, headright,3);
                            }
                        }
                    } else {
                        BlackView blackviews = new BlackView(PersionDetailActivity.this, headright,3);
                    }
                    break;
                case 10:
                    // Result of LoadStrangerData(). The body's isLike becomes islike, the value
                    // unsubscribe() later sends. A follow also sets isblack to 0 and "ltype" to 1.
                    // A "fail" body, bad JSON or a null body show AttentionView type 3 and leave
                    // the fields as they were.
                    if(msg.obj !=null){
                        String gjson = (String) msg.obj;
                        if (gjson.equals(JsonUtil.ObjToJson("fail"))) {
                            AttentionView attents=new AttentionView(PersionDetailActivity.this,guanzhuimg,3);
                        } else {
                            try {
                                JSONObject jsonint = new JSONObject(gjson);
                                islike = jsonint.getInt("isLike");
                                guanzhuimg.setText("已关注");
                                isblack = 0;
                                SharedPreferencesUtil.putInt(PersionDetailActivity.this,"ltype", 1);
                                AttentionView attents=new AttentionView(PersionDetailActivity.this,guanzhuimg,1);
                            } catch (JSONException ex) {
                                AttentionView attents=new AttentionView(PersionDetailActivity.this,guanzhuimg,3);
                            }
                        }
                    }else{
                        AttentionView attents=new AttentionView(PersionDetailActivity.this,guanzhuimg,3);
                    }
                    break;
                case 11:
                    // Result of unsubscribe(). Only the JSON-encoded "success" clears islike, so
                    // the next tap on guanzhuimg sends a follow request again; every other outcome
                    // shows the failure popup.
                    if(msg.obj !=null){
                        String qjson = (String) msg.obj;
                        if(qjson.equals(JsonUtil.ObjToJson("success"))){
                            islike=0;
                            guanzhuimg.setText("关注");
                            SharedPreferencesUtil.putInt(PersionDetailActivity.this,"ltype", 0);
                            AttentionView attents=new AttentionView(PersionDetailActivity.this,guanzhuimg,2);
                        }else{
                            AttentionView attents=new AttentionView(PersionDetailActivity.this,guanzhuimg,3);
                        }
                    }else{
                        AttentionView attents=new AttentionView(PersionDetailActivity.this,guanzhuimg,3);
                    }
                    break;
                case 1111:
                    if (msg.obj != null) {
                        String mes = (String) msg.obj;
                    }
                    loadingDialog.dismiss();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_persion_detail);
        scrollview = (NotifyingScrollView) this.findViewById(R.id.sv_layout);
        layoutHead = (RelativeLayout) this.findViewById(R.id.ll_head);
        headright = (RelativeLayout) findViewById(R.id.headright);
        headleftimg = (ImageView) findViewById(R.id.headleftimg);
        headrightimg = (ImageView) findViewById(R.id.headrightimg);
        // From KitKat on, the header is moved below the status bar. Its top padding becomes the
        // status-bar height and its height grows by the same amount. For example, a 48px header
        // with a 24px bar becomes 72px high with 24px of top padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window _window = getWindow();
            _window.getAttributes();
            int _statusBarHeight = ScreenUtils.getStatusHeight(this);
            View layoutAll = this.findViewById(R.id.ll_head);
            layoutAll.setPadding(0, ScreenUtils.getStatusHeight(this), 0, 0);
            RelativeLayout linheader = (RelativeLayout)this.findViewById(R.id.ll_head);
            if (linheader != null){
                int heights = linheader.getLayoutParams().height;
                RelativeLayout.LayoutParams linP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,heights + _statusBarHeight);
                linheader.setLayoutParams(linP);
            }
        }
        scrollview.setOnScrollChangedListener(new NotifyingScrollView.OnScrollChangedListener() {
            public void onScrollChanged(ScrollView who, int l, int t, int oldl,
                                        int oldt) {
            }
        });
        // InitView starts the three background fetches. initPlatformMap then prepares the share
        // payload web, which only the share icon handlers read, so it is ready long before any
        // tap.
        InitView();
        initPlatformMap();
    }

    /**
     * Share payload fields filled by initPlatformMap. Every share method sends web with the fixed
     * title, description and the thumbnail image.
     */
    UMImage urlImage = null;
    String text = "无聊有蜗伴";    //分享平台的内容
    String Title = "蜗伴";    //分享平台的标题
    String url = null;
    UMWeb     web = null;
    /**
     * Builds the shared link from b_person's invite URL, that is the current user's, not the shown
     * person's; erweiimg copies the shown person's share URL instead. The map ties display names
     * to SHARE_MEDIA constants.
     */
    private void initPlatformMap(){
        if(b_person.getInvite_url().contains("baidu")){
            url = b_person.getShare_url();
        }else{
            url = b_person.getShare_url();
        }
        urlImage = new UMImage(this, R.drawable.sisterlog);
        web = new UMWeb(b_person.getInvite_url());
        web.setTitle(Title);//标题
        web.setThumb(urlImage);  //缩略图
        web.setDescription(text);//描述
        mPlatformsMap.put("新浪微博",SHARE_MEDIA.SINA);
        mPlatformsMap.put("QQ",SHARE_MEDIA.QQ);
        mPlatformsMap.put("QQ空间",SHARE_MEDIA.QZONE);
        mPlatformsMap.put("微信",SHARE_MEDIA.WEIXIN);
        mPlatformsMap.put("微信朋友圈",SHARE_MEDIA.WEIXIN_CIRCLE);
    }
    @Override
    public void InitView() {
        super.InitView();
        chatbtn.setOnClickListener(listener);
        giftbtn.setOnClickListener(listener);
        viocebtn.setOnClickListener(listener);
        videobtn.setOnClickListener(listener);
        nextone.setOnClickListener(listener);
        giftouts.setOnClickListener(listener);
        guanzhuimg.setOnClickListener(listener);
        headright.setOnClickListener(listener);
        headleftimg.setOnClickListener(listener);
        pengquanimg.setOnClickListener(listener);
        qqimg.setOnClickListener(listener);
        kongjianimg.setOnClickListener(listener);
        erweiimg.setOnClickListener(listener);
        weiboimg.setOnClickListener(listener);
        weixinimg.setOnClickListener(listener);
        quxiaoout.setOnClickListener(listener);
        yuyingimg.setOnClickListener(listener);
        Intent intent = getIntent();
        // "persion" is required. "spersonlist" is used only by the next button; without it the
        // list is empty and the button shows the end message.
        p = (Persion) (intent.getExtras().get("persion"));
        personlist = (ArrayList<Persion>) (intent.getExtras().get("spersonlist"));
        if (personlist == null) {
            personlist = new ArrayList<Persion>();
        }
        // A missing "type" extra makes the unboxing cast throw, which is caught here, so type
        // keeps its default 0 and the list lookup below runs.
        try {
            type = (int) (intent.getExtras().get("type"));
        } catch (Exception ex) {

        }
        // "pnextid" is read only for type 2, which is what the next button sets. Otherwise it
        // is the shown person's row in the list that the profile was opened from.
        if (type == 2) {
            pnextid = (int) (intent.getExtras().get("pnextid"));
        } else {
            // The loop runs from the end to the start, so with duplicate ids the lowest matching
            // index is the one kept. If p is not in the list at all, pnextid stays 0.
            for (int i = personlist.size() - 1; i >= 0; i--) {
                if (p.getId().equals(personlist.get(i).getId())) {
                    pnextid = i;
                }
            }
        }

        // Must exist before handler case 1 clears and fills it; the profile fetch that leads to
        // that message starts only at the end of this method.
        userhobbylist = new ArrayList<String>();
        // intValue() is compared because == on two Integer objects compares references. On one's
        // own profile bottomout is hidden.
        if (p.getId().intValue() == b_person.getId().intValue()) {
            bottomout.setVisibility(View.GONE);
        }
        // The player is static, so these listeners replace those of any earlier instance and
        // always refer to the newest screen. On completion, isplay is cleared, the full length is
        // shown again and the ticker stops.
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {  //播放结束

            @Override
            public void onCompletion(MediaPlayer mp) {
                isplay = false;
                videotime.setText(secToTime(maxnum)+"“");
                if(timer !=null){
                    timer.cancel();
                }
            }
        });
        // Reached through PrepareM2's prepareAsync; only after this flag is set does a tap on
        // yuyingimg start playback instead of showing the caching toast.
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {  //准备完成

            @Override
            public void onPrepared(MediaPlayer mp) {

                isprepare=true;
            }
        });
        // The three fetches run at the same time, so their messages may arrive in any order.
        // Handler cases 1 and 3 both dismiss the loading dialog.
        loaduserinfo();
        genpresent();
        otherpresent();
    }

    /**
     * One listener for every clickable view, dispatched on view id. Actions on the shown person
     * are refused on one's own profile wherever the ids are compared.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        // Debounce for the voice-clip button only: a tap less than 1000 ms after the last accepted
        // one is ignored. lastClickTime lives in this single listener object.
        public static final int MIN_CLICK_DELAY_TIME = 1000;
        private long lastClickTime = 0;
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                // Opens the received-gifts list only after handler case 2 has stored a non-empty
                // list; otherwise a toast shows.
                case R.id.giftout:
                    if(getpresentlist == null || getpresentlist.size()==0) {
                        ToastShow("他还没有赠送的礼物了！");
                    }else{
                        Intent intents = new Intent(PersionDetailActivity.this, GiftActivity.class);
                        intents.putExtra("presentlist", getpresentlist);
                        PersionDetailActivity.this.startActivity(intents);
                    }
                    break;
                case R.id.yuyingimg:
                    // Example: taps at 0 ms and 600 ms leave the second ignored (600 is not above
                    // 1000), while a tap at 1200 ms is accepted and becomes the new reference
                    // time.
                    long currentTime = Calendar.getInstance().getTimeInMillis();
                    if(currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                        lastClickTime = currentTime;
                        // Starting needs a finished prepareAsync. A new Timer fires first after 1
                        // second, then every second, posting code 5 so the handler advances the
                        // elapsed-time text.
                        if( !isplay ){
                            if (isprepare ){
                                mPlayer.start();
                                isplay=true;
                                timer = new Timer();
                                timer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        Message msg = new Message();
                                        msg.what = 5;
                                        mUIHandler.sendMessage(msg);
                                    }
                                }, 1000, 1000);
                            }else {
                                PersionDetailActivity.this.ToastShow("音频还在缓存中...");
                            }
                        }else{
                            // After stop() the player must be prepared again before another
                            // start(), so it is prepared synchronously here. The timer is
                            // cancelled and dropped because a cancelled Timer cannot take new
                            // tasks; the next play creates a fresh one.
                            mPlayer.stop();  //停止播放
                            try {
                                mPlayer.prepare();
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            isplay=false;
                            if(timer !=null){
                                timer.cancel();
                            }
                            timer=null;
                        }
                    }
                    break;
                case R.id.guanzhuimg:
                    // islike 0 means not followed, so the tap sends a follow request (message 10).
                    // Any other value is sent to unsubscribe() (message 11).
                    if (p.getId().intValue() == b_person.getId().intValue()) {
                        ToastShow("您对自己进行操作！");
                    } else {
                        if (islike == 0) {
                            LoadStrangerData();
                        } else {
                            unsubscribe();
                        }
                    }
                    break;
                case R.id.headleftimg:
                    // The player is static and keeps playing after this screen is gone, so
                    // playback is stopped and re-prepared before finish().
                    if (isplay) {
                        mPlayer.stop();  //停止播放
                        try {
                            mPlayer.prepare();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        isplay=false;
                        timer.cancel();
                        timer=null;
                    }
                    finish();
                    // With pdshowdate 1 a "friendschild" broadcast is sent while the screen
                    // closes; with the default 0 nothing is sent.
                    if(pdshowdate ==1 ){
                        Intent intents = new Intent("friendschild");
                        PersionDetailActivity.this.sendBroadcast(intents);

                    }
                    break;
                case R.id.headright:
                    // Opens the more-actions popup under the header's right button, except on
                    // one's own profile.
                    if (p.getId().intValue() == b_person.getId().intValue()) {
                        ToastShow("您不能操作自身！");
                    } else {
                        featuresview = new FeaturesView(PersionDetailActivity.this, headright);
                    }
                    break;
                case R.id.nextone:

                    // Each step opens a new instance with the full list and the new index, then
                    // finishes this one, so Back does not walk through earlier profiles.
                    if (pnextid == 0 && personlist.size() > 1) {
                        pnextid = pnextid + 1;
                        Intent intent = new Intent(PersionDetailActivity.this, PersionDetailActivity.class);
                        intent.putExtra("spersonlist", personlist);
                        intent.putExtra("persion", personlist.get(pnextid));
                        intent.putExtra("type", 2);
                        intent.putExtra("pnextid", pnextid);
                        PersionDetailActivity.this.startActivity(intent);
                        finish();
                    } else {
                        // Example: a list of three opened at index 0 opens index 1. There, 1 is
                        // not the last index 2, so it opens index 2, and at 2 the end toast shows.
                        // A one-item or empty list also shows the end toast at once, since the
                        // first branch needs more than one item.
                        if (pnextid > personlist.size() - 1) {
                            PersionDetailActivity.this.ToastShow("已经到最后了");
                        } else {
                            if (pnextid == personlist.size() - 1) {
                                PersionDetailActivity.this.ToastShow("已经到最后了");
                            } else {
                                pnextid = pnextid + 1;
                                Intent intent = new Intent(PersionDetailActivity.this, PersionDetailActivity.class);
                                intent.putExtra("spersonlist", personlist);
                                intent.putExtra("persion", personlist.get(pnextid));
                                intent.putExtra("type", 2);
                                intent.putExtra("pnextid", pnextid);
                                PersionDetailActivity.this.startActivity(intent);
                                finish();
                            }
                        }
                    }
                    break;
                case R.id.chatbtn:
                    // "sxdate" is set to 1 on every tap, before any check, even when no chat
                    // opens.
                    SharedPreferencesUtil.putInt(PersionDetailActivity.this, "sxdate", 1);
                    try {
                        // A missing IM instance or client shows the network toast. Any exception
                        // thrown while checking them is reported the same way by the outer catch.
                        if (RongIM.getInstance() == null || RongIM.getInstance().getRongIMClient() == null) {
                            ToastShow("网络出现问题  ，请检查 网络设置。");
                        } else {
                            try {
                                // With chattype 1 the button mirrors the back arrow: it stops
                                // playback, finishes and optionally broadcasts.
                                if(chattype ==1 ){
                                    if( isplay ){
                                        mPlayer.stop();  //停止播放
                                        try {
                                            mPlayer.prepare();
                                        } catch (IllegalStateException e) {
                                            e.printStackTrace();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                        isplay=false;
                                        timer.cancel();
                                        timer=null;
                                    }
                                    finish();
                                    if(pdshowdate ==1 ){
                                        Intent intents = new Intent("friendschild");
                                        PersionDetailActivity.this.sendBroadcast(intents);

                                    }
                                }
                                else {
                                    // Checks run in order: a disabled account (use_state 2) first.
                                    // Then, if the current user blocked the shown person, the
                                    // private conversation is removed. Otherwise being blocked by
                                    // them (myisblack 1) is refused.
                                    if (b_person.getUse_state() != null && b_person.getUse_state() == 2) {
                                        ToastShow("您的账户被禁用，不能进行此操作");
                                    } else if (isblack == 0) {
                                        if (myisblack == 1) {
                                            ToastShow("您被对方拉黑，不能进行此操作");
                                        } else {
                                            // Both users' names and photos are pushed into the IM
                                            // user cache before the chat opens, and user info is
                                            // attached to messages. The chat title passed is the
                                            // nickname, a "/" and the current user's id.
                                            RongIM.getInstance().refreshUserInfoCache(new UserInfo("" + p.getId(), p.getNick_name(), Uri.parse(p.getPhoto())));
                                            RongIM.getInstance().refreshUserInfoCache(new UserInfo("" + b_person.getId(), b_person.getNick_name(), Uri.parse(b_person.getPhoto())));
                                            RongIM.getInstance().setMessageAttachedUserInfo(true);
                                            RongIM.getInstance().startPrivateChat(PersionDetailActivity.this, "" + p.getId(), p.getNick_name() + "/" + b_person.getId());
                                        }
                                    } else {
                                        RongIM.getInstance().getRongIMClient().removeConversation(Conversation.ConversationType.PRIVATE, "" + p.getId());
                                        ToastShow("您已拉黑对方，不能进行此操作");
                                    }
                                }

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    } catch (Exception ex) {
                        ToastShow("网络出现问题  ，请检查 网络设置。");
                    }
                    break;
                case R.id.viocebtn:
                    // The voice call needs voice_state 1 on the shown person, an account that is
                    // not disabled, and no block in either direction.
                    if (p.getVoice_state() == 1) {
                        if (b_person.getUse_state() != null && b_person.getUse_state() == 2) {
                            ToastShow("您的账户被禁用，不能进行此操作");
                        } else {
                            if (isblack == 0) {
                                if (myisblack == 1) {
                                    ToastShow("您被对方拉黑，不能进行此操作");
                                } else {
                                    // The balance must be above the per-minute price, not merely
                                    // equal: with token 30 and voice_money 30 the toast shows and
                                    // Tankuang(4) opens. A null token counts as insufficient.
                                    if (b_person.getToken() == null || b_person.getToken() <= p.getVoice_money()) {
                                        ToastShow("您的金币不足，请充值后发送吧！");
                                        MainActivity.mainactivity.Tankuang(4);
                                    } else {
                                        try {
                                            RongIM.getInstance().refreshUserInfoCache(new UserInfo("" + p.getId(), p.getNick_name(), Uri.parse(p.getPhoto())));
                                            RongIM.getInstance().refreshUserInfoCache(new UserInfo("" + b_person.getId(), b_person.getNick_name(), Uri.parse(b_person.getPhoto())));
                                            RongIM.getInstance().setMessageAttachedUserInfo(true);
                                            // Brings "ltype" in line with whether the profile
                                            // response carried isLike, writing only when the
                                            // stored value differs.
                                            int ltype = SharedPreferencesUtil.getInt(PersionDetailActivity.this, "ltype", 0);
                                            if (p.getIsLike() != null) {
                                                if (ltype != 1) {
                                                    SharedPreferencesUtil.putInt(PersionDetailActivity.this, "ltype", 1);
                                                }
                                            } else {
                                                if (ltype == 1) {
                                                    SharedPreferencesUtil.putInt(PersionDetailActivity.this, "ltype", 0);
                                                }
                                            }
                                            // A call whose active time is above 0 is still
                                            // running, so a second one is refused with the
                                            // call-start failure string.
                                            RongCallSession profile = RongCallClient.getInstance().getCallSession();
                                            if (profile != null && profile.getActiveTime() > 0) {
                                                Toast.makeText(PersionDetailActivity.this, getString(R.string.rc_voip_call_start_fail), Toast.LENGTH_SHORT).show();
                                            } else {
                                                ConnectivityManager ConnectionManager = (ConnectivityManager) getSystemService(PersionDetailActivity.CONNECTIVITY_SERVICE);
                                                NetworkInfo networkInfo = ConnectionManager.getActiveNetworkInfo();
                                                // The call screen is started by its action, limited
                                                // to this app's package. FLAG_ACTIVITY_NEW_TASK is
                                                // needed because it is started from the application
                                                // context, not from an activity.
                                                if (networkInfo != null && networkInfo.isConnected() && networkInfo.isAvailable()) {
                                                    Intent intent = new Intent("io.rong.intent.action.voip.SINGLEAUDIO");
                                                    intent.putExtra("conversationType", Conversation.ConversationType.PRIVATE.getName().toLowerCase());
                                                    intent.putExtra("targetId", "" + p.getId());
                                                    intent.putExtra("mytargetId", "" + b_person.getId());
                                                    intent.putExtra("callAction", RongCallAction.ACTION_OUTGOING_CALL.getName());
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    intent.setPackage(getPackageName());
                                                    getApplicationContext().startActivity(intent);
                                                } else {
                                                    Toast.makeText(PersionDetailActivity.this, getString(R.string.rc_voip_call_network_error), Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                }
                            } else {
                                RongIM.getInstance().getRongIMClient().removeConversation(Conversation.ConversationType.PRIVATE, "" + p.getId());
                                ToastShow("您已拉黑对方，不能进行此操作");
                            }
                        }
                    } else {
                        ToastShow("对方未开启语音聊天");
                    }

                    break;
                case R.id.videobtn:
                    // Follows the voice-call path with video_state and video_money. Here no
                    // try/catch wraps the call start, and a block by the current user only shows a
                    // toast without removing the conversation.
                    if (p.getVideo_state() == 1) {
                        if (b_person.getUse_state() != null && b_person.getUse_state() == 2) {
                            ToastShow("您的账户被禁用，不能进行此操作");
                        } else {
                            if (isblack == 0) {
                                if (myisblack == 1) {
                                    ToastShow("您被对方拉黑，不能进行此操作");
                                } else {
                                    if (b_person.getToken() == null || b_person.getToken() <= p.getVideo_money()) {
                                        ToastShow("您的金币不足，请充值后再发送吧！");
                                        MainActivity.mainactivity.Tankuang(4);
                                    } else {
                                        RongIM.getInstance().refreshUserInfoCache(new UserInfo("" + p.getId(), p.getNick_name(), Uri.parse(p.getPhoto())));
                                        RongIM.getInstance().refreshUserInfoCache(new UserInfo("" + b_person.getId(), b_person.getNick_name(), Uri.parse(b_person.getPhoto())));
                                        RongIM.getInstance().setMessageAttachedUserInfo(true);
                                        int ltype = SharedPreferencesUtil.getInt(PersionDetailActivity.this, "ltype", 0);
                                        if (p.getIsLike() != null) {
                                            if (ltype != 1) {
                                                SharedPreferencesUtil.putInt(PersionDetailActivity.this, "ltype", 1);
                                            }
                                        } else {
                                            if (ltype == 1) {
                                                SharedPreferencesUtil.putInt(PersionDetailActivity.this, "ltype", 0);
                                            }
                                        }
                                        RongCallSession profile = RongCallClient.getInstance().getCallSession();
                                        if (profile != null && profile.getActiveTime() > 0) {
                                            Toast.makeText(PersionDetailActivity.this, getString(R.string.rc_voip_call_start_fail), Toast.LENGTH_SHORT).show();
                                        } else {
                                            ConnectivityManager ConnectionManager = (ConnectivityManager) getSystemService(PersionDetailActivity.CONNECTIVITY_SERVICE);
                                            NetworkInfo networkInfo = ConnectionManager.getActiveNetworkInfo();
                                            if (networkInfo != null && networkInfo.isConnected() && networkInfo.isAvailable()) {
                                                // The intent carries the same extras as the voice
                                                // call, with the SINGLEVIDEO action instead.
                                                Intent intent = new Intent("io.rong.intent.action.voip.SINGLEVIDEO");
                                                intent.putExtra("conversationType", Conversation.ConversationType.PRIVATE.getName().toLowerCase());
                                                intent.putExtra("targetId", "" + p.getId());
                                                intent.putExtra("mytargetId", "" + b_person.getId());
                                                intent.putExtra("callAction", RongCallAction.ACTION_OUTGOING_CALL.getName());
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                intent.setPackage(getPackageName());
                                                getApplicationContext().startActivity(intent);
                                            } else {
                                                Toast.makeText(PersionDetailActivity.this, getString(R.string.rc_voip_call_network_error), Toast.LENGTH_SHORT).show();
                                            }

                                        }
                                    }
                                }
                            } else {
                                ToastShow("您已拉黑对方 ，不能进行此操作");
                            }
                        }

                    } else {
                        ToastShow("对方未开启视频聊天");
                    }

                    break;
                // Gift sending checks self, a disabled account, being blocked and that the gift
                // catalogue has loaded, but not isblack.
                case R.id.giftbtn:
                    if (p.getId().intValue() == b_person.getId().intValue()) {
                        ToastShow("您不能给自己送礼！");
                    } else {
                        if (b_person.getUse_state() != null && b_person.getUse_state() == 2) {
                            ToastShow("您的账户被禁用，不能进行此操作");
                        } else {
                            if (myisblack == 1) {
                                ToastShow("您被对方拉黑，不能进行此操作");
                            } else if (presentlist == null) {
                                ToastShow("网络连接失败，请检查您的网络连接");
                            } else {
                                // The picker reads presentlist as soon as it is built, so it opens
                                // only after handler case 3 has stored a catalogue.
                                new PopupWindows(PersionDetailActivity.this, lviewout, 1);
                            }
                        }
                    }
                    break;
                case R.id.quxiaoout:
                    // Hides the share panel that FeaturesView's share row made visible.
                    sharefriendout.setVisibility(View.GONE);
                    break;
                case R.id.weiboimg:
                    initsina();
                    break;
                case R.id.weixinimg:
                    initwx();
                    break;
                case R.id.qqimg:
                    initqq();
                    break;
                case R.id.pengquanimg:
                    initqyq();
                    break;
                case R.id.kongjianimg:
                    initqzone();
                    break;
                case R.id.erweiimg:
                    // Copies the shown person's share URL, while the platform share icons send
                    // b_person's invite link through web.
                    ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    cm.setText(p.getShare_url());
                    Toast.makeText(PersionDetailActivity.this,"已经复制到剪切板了。",Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * One listener for every platform share; it only reports the outcome as a toast and takes no
     * other action.
     */
    UMShareListener mShareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }
        @Override
        public void onResult(SHARE_MEDIA platform) {
            ToastShow("分享成功");
        }
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastShow("分享失败");
        }
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastShow("分享取消");
        }
    };
    /**
     * Ability names parsed in handler case 1; created in InitView before the profile fetch starts.
     */
    List<String> userhobbylist=null;
    /**
     * Sends both ids, so the detail reflects the current user's view of the shown person (follow
     * and block fields). The raw text is posted as message 1 from a worker thread.
     */
    public void loaduserinfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String jhuser = Person_Service.loaduserinfo(PersionDetailActivity.this.b_person.getId(),PersionDetailActivity.this.p.getId());
                Message msg = mUIHandler.obtainMessage(1);
                msg.obj = jhuser;
                msg.sendToTarget();
            }
        }).start();
    }

    /**
     * Fetches the gifts the shown person has received; the raw text is posted as message 2.
     */
    public void otherpresent() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String jhuser = Person_Service.otherpresent(PersionDetailActivity.this.p.getId());
                Message msg = mUIHandler.obtainMessage(2);
                msg.obj = jhuser;
                msg.sendToTarget();
            }
        }).start();
    }

    /**
     * Fetches the gift catalogue, which does not depend on the shown person; the raw text is
     * posted as message 3.
     */
    private void genpresent() {
        new Thread(new Runnable() {
            @Override
            public void run() {

                String json = Chat_Service.getpresent();
                Message msg = mUIHandler.obtainMessage(3);
                msg.obj = json;
                msg.sendToTarget();
            }
        }).start();
    }

    /**
     * Sends the islike value read when the thread runs, i.e. the one stored by handler case 1 or
     * 10. Any exception becomes a null body, which case 11 reports as a failure.
     */
    public void unsubscribe() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = mUIHandler.obtainMessage(11);
                try {
                    msg.obj = Person_Service.unsubscribe(islike);
                } catch (Exception ex) {
                    msg.obj = null;
                }
                msg.sendToTarget();
            }
        }).start();
    }

    /**
     * Follow request carrying both users' ids, posted as message 10. Any exception becomes a null
     * body, which case 10 reports as a failure.
     */
    public void LoadStrangerData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = mUIHandler.obtainMessage(10);
                try {
                    msg.obj = Person_Service.addpaste(b_person.getId(), p.getId());
                } catch (Exception ex) {
                    msg.obj = null;
                }
                msg.sendToTarget();
            }
        }).start();
    }

    /**
     * Sends isblack, the value stored from the profile or from a block result, and posts the reply
     * as message 8. Exceptions become a null body.
     */
    public void cancelPullBlack() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = mUIHandler.obtainMessage(8);
                try {
                    msg.obj = Person_Service.cancelPullBlack(isblack);
                } catch (Exception ex) {
                    msg.obj = null;
                }

                msg.sendToTarget();
            }
        }).start();
    }

    /**
     * Block request from the current user for the shown person, started from BlackPromptView's
     * confirm button; the reply is posted as message 9.
     */
    public void featuresblack() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg = mUIHandler.obtainMessage(9);
                try {
                    msg.obj = Person_Service.featuresblack(b_person.getId(), p.getId());
                } catch (Exception ex) {
                    msg.obj = null;
                }
                msg.sendToTarget();
            }
        }).start();
    }

    private void initDatas() {

    }

    /**
     * Adds one dot per gift page and marks the first one. curIndex is reset to 0 here and updated
     * on every page change, and the grid uses it to turn a cell into a catalogue index. A child at
     * index 0 is assumed, so pageCount must be at least 1.
     */
    public void setOvalLayout(final LinearLayout mLlDot, ViewPager mPager) {
        for (int i = 0; i < pageCount; i++) {
            mLlDot.addView(inflater.inflate(R.layout.dot, null));
        }
        mLlDot.getChildAt(0).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_selected);
        curIndex = 0;
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Clears the dot of the page left behind before marking the new page, then records
                // the new page in curIndex.
                mLlDot.getChildAt(curIndex).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_normal);
                mLlDot.getChildAt(position).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_selected);
                curIndex = position;
            }

            @Override
            public void onPageScrolled(int positio, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Gift picker: a pager of eight-cell grids over presentlist with page dots, the current
     * balance, a close control and a recharge link. Only type 1 builds any content; the
     * no-argument constructor just dismisses an empty popup.
     */
    public class PopupWindows extends PopupWindow {

        public PopupWindows() {
            PopupWindows.this.dismiss();
        }

        @SuppressLint("NewApi") public PopupWindows(final Context mContext, View parent, int type) {
            if (type == 1) {
                View view = View.inflate(mContext, R.layout.activity_demo, null);
                view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.filter));
                setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                setFocusable(true);
                setBackgroundDrawable(new BitmapDrawable());
                setOutsideTouchable(true);
                setContentView(view);
                showAtLocation(parent, Gravity.BOTTOM, 0, 0);
                showAsDropDown(parent);
                PersionDetailActivity.this.getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                TextView ptoken = (TextView) view.findViewById(R.id.ptoken);
                ImageView giftguan = (ImageView) view.findViewById(R.id.guanbi);
                RelativeLayout giftout = (RelativeLayout) view.findViewById(R.id.giftout);
                TextView chunzhi = (TextView) view.findViewById(R.id.chunzhi);
                ViewPager mPager = (ViewPager) view.findViewById(R.id.viewpager);
                LinearLayout mLlDot = (LinearLayout) view.findViewById(R.id.ll_dot);
                inflater = LayoutInflater.from(PersionDetailActivity.this);

                // The balance shown comes from the first stored user row, and b_person is reloaded
                // from that row too, so the price checks below use the stored value.
                List<Persion> users = dbutil.selectData(Persion.class, null);
                if (users != null && users.size() > 0) {

                    try {
                        b_person = users.get(0);
                        ptoken.setText(b_person.getToken() + "");
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                // Example: 19 gifts give ceil(19 / 8.0) = 3 pages holding 8, 8 and 3 cells. Each
                // GridViewAdapter receives its page index, the page size and the full list. An
                // empty catalogue gives 0 pages.
                pageCount = (int) Math.ceil(presentlist.size() * 1.0 / pageSize);
                mPagerList = new ArrayList<View>();
                for (int i = 0; i < pageCount; i++) {
                    GridView gridView = (GridView) inflater.inflate(R.layout.gridview, mPager, false);
                    gridView.setAdapter(new GridViewAdapter(PersionDetailActivity.this, i, pageSize, presentlist));
                    gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
                    mPagerList.add(gridView);
                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Grid positions are relative to the page, so the current page's
                            // offset is added: position 2 on the third page (curIndex 2) gives 2 +
                            // 2 * 8 = 18, the last of nineteen gifts.
                            int pos = position + curIndex * pageSize;
                            if (checkNetworkState() == false) {
                                Toast.makeText(PersionDetailActivity.this, "当前网络已断开，请网络连接后再送礼物吧。", Toast.LENGTH_SHORT).show();
                            } else {
                                // The shown person needs an IM token to receive the gift image;
                                // without one a toast shows and nothing is sent.
                                if (p.getRongyuntoken() == null) {
                                    Toast.makeText(PersionDetailActivity.this, "对方还没有融云账号，不能送礼给她", Toast.LENGTH_SHORT).show();
                                } else {
                                    cates = presentlist.get(pos);
                                    catetoken = cates.getPrice();
                                    // A non-zero token field serves as the balance; when it is 0,
                                    // b_person's token is used. In both cases the popup closes
                                    // after the check. With enough balance, a worker thread
                                    // downloads the gift's result image and sends it as an image
                                    // message.
                                    if (token != 0) {
                                        if (token < catetoken) {
                                            Toast.makeText(PersionDetailActivity.this, "您的金币值不够，请充值或者选其他的礼物吧。", Toast.LENGTH_SHORT).show();
                                        } else {
                                            new Thread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // cates is read when the thread runs, so it holds
                                                    // the gift picked by this tap unless another tap has
                                                    // replaced it by then.
                                                    photofile =  getphpto(cates.getResult_img());
                                                    if (photofile != null) {
                                                        sendimg(photofile);
                                                    }
                                                }
                                            }).start();
                                        }
                                        PopupWindows.this.dismiss();
                                    } else {
                                        if (b_person.getToken() < catetoken) {
                                            Toast.makeText(PersionDetailActivity.this, "您的金币值不够，请充值或者选其他的礼物吧。", Toast.LENGTH_SHORT).show();
                                        } else {
                                            new Thread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    photofile = getphpto(cates.getResult_img());
                                                    if (photofile != null) {
                                                        sendimg(photofile);
                                                    }
                                                }
                                            }).start();
                                        }
                                        PopupWindows.this.dismiss();
                                    }
                                }
                            }
                            // Shows the picked gift's name after every tap, including the offline
                            // and missing-token cases, since it sits outside the checks.
                            Toast.makeText(PersionDetailActivity.this, presentlist.get(pos).getPresent_name(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                mPager.setAdapter(new ViewPagerAdapter(mPagerList));
                setOvalLayout(mLlDot, mPager);
                // The close icon and the giftout area only dismiss the picker; the recharge link
                // also opens UserRechargeActivity first.
                giftguan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopupWindows.this.dismiss();

                    }
                });
                giftout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopupWindows.this.dismiss();

                    }
                });
                chunzhi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(PersionDetailActivity.this, UserRechargeActivity.class);
                        PersionDetailActivity.this.startActivity(intent);
                        PopupWindows.this.dismiss();
                    }
                });
            }
        }
    }


    /**
     * True only when an active network exists and reports itself available. No active network
     * gives false, as does one that is not available.
     */
    private boolean checkNetworkState() {
        boolean flag = false;
        ConnectivityManager manager = (ConnectivityManager) getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        if (manager.getActiveNetworkInfo() != null) {
            flag = manager.getActiveNetworkInfo().isAvailable();
        }
        return flag;

    }

    /**
     * Writes the downloaded bytes to a fixed aa.png on external storage, overwriting it each time.
     * A failed download or write returns null.
     */
    private File getphpto(String url) {
        File file = null;
        byte[] responseBody = getImageFromURL(url);
        try {
            String path = Environment.getExternalStorageDirectory() + "/" + "aa.png";
            file = new File(path);
            // The stream is closed by try-with-resources before the file is returned to sendimg,
            // which decodes it from the path.
            try (FileOutputStream fos = new FileOutputStream(file)) {
                fos.write(responseBody);
                fos.flush();
            }
        } catch (Exception ex) {
            file = null;
        }
        return file;
    }

    /**
     * Plain GET with a 6-second connect timeout and no read timeout. It returns the whole body
     * only for status 200, and null for any other status or on a bad URL or I/O error, which are
     * only logged. The stream and connection are released in finally on every path.
     */
    public static byte[] getImageFromURL(String urlPath) {
        byte[] data = null;
        InputStream is = null;
        HttpURLConnection conn = null;
        try {
            URL url = new URL(urlPath);
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(6 * 1000);
            is = conn.getInputStream();
            // HttpURLConnection already throws from getInputStream for error statuses, so this
            // test only sees the codes that got past that call.
            if (conn.getResponseCode() == 200) {
                data = readInputStream(is);
            } else {
                data = null;
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return data;

    }

    /**
     * Copies the stream in 1 KiB chunks until read returns -1. A read error is logged and the
     * bytes collected so far are returned. The method closes the given stream itself.
     */
    public static byte[] readInputStream(InputStream is) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int length = 0;
        try {
            while ((length = is.read(buffer)) != -1) {
                baos.write(buffer, 0, length);
            }
            baos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        byte[] data = baos.toByteArray();
        try {
            is.close();
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return data;

    }


    /**
     * Re-encodes the downloaded gift image into the cache directory as a full-size source.png and
     * a thumb.png that fits within 160×160. It then sends both as one image message to the shown
     * person's private conversation. The cache names are fixed, so each send overwrites the
     * previous files.
     */
    private void sendimg(File imageFile) {
        File imageFileSource = new File(getCacheDir(), "source.png");
        File imageFileThumb = new File(getCacheDir(), "thumb.png");
        try {
            // 图片文件路径
            String filePathSource = imageFile.getPath();
            Bitmap bmpSource = BitmapFactory.decodeFile(filePathSource);
            imageFileSource.createNewFile();
            FileOutputStream fosSource = new FileOutputStream(imageFileSource);
            bmpSource.compress(Bitmap.CompressFormat.PNG, 100, fosSource);
            fosSource.close();
            // 创建缩略图变换矩阵
            Matrix m = new Matrix();
            // ScaleToFit.CENTER keeps the aspect ratio: a 480×320 image scales by 1/3 to about
            // 160×107, and a 320×480 one to about 107×160.
            m.setRectToRect(new RectF(0, 0, bmpSource.getWidth(), bmpSource.getHeight()), new RectF(0, 0, 160, 160), Matrix.ScaleToFit.CENTER);
            // 生成缩略图
            Bitmap bmpThumb = Bitmap.createBitmap(bmpSource, 0, 0, bmpSource.getWidth(), bmpSource.getHeight(), m, true);
            imageFileThumb.createNewFile();
            FileOutputStream fosThumb = new FileOutputStream(imageFileThumb);
            // PNG is lossless, so the quality arguments 100 and 60 do not change the output; the
            // thumbnail is smaller only because of the scaling matrix.
            bmpThumb.compress(Bitmap.CompressFormat.PNG, 60, fosThumb);
            fosThumb.close();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
// 创建缩略图消息对象
        ImageMessage imgMsg = ImageMessage.obtain(
                Uri.fromFile(imageFileThumb),
                Uri.fromFile(imageFileSource)
            );
// 发送消息
        RongIM.getInstance().getRongIMClient().sendImageMessage(
                Conversation.ConversationType.PRIVATE,
                ""+p.getId(), imgMsg,
                null,
                null,
                new RongIMClient.SendImageMessageCallback() {
                    // None of these callbacks reports anything to the user; sending the gift image
                    // gives no visible success or failure here.
                    @Override
                    public void onError(io.rong.imlib.model.Message message,
                                        RongIMClient.ErrorCode code) {
                        // 当发送图片消息失败时回调此方法
                        message.describeContents();
                    }
                    @Override
                    public void onSuccess(io.rong.imlib.model.Message message) {
                        // 当发送图片消息成功时回调此方法
                        message.describeContents();
                    }
                    @Override
                    public void onProgress(io.rong.imlib.model.Message message,
                                           int progress) {
                        // 当发送图片消息时回调此方法，progress 当前的进度值
                        message.describeContents();
                    }
                    @Override
                    public void onAttached(io.rong.imlib.model.Message message) {
                    }
                });
    }

    /**
     * Confirmation shown before blocking. Confirm calls featuresblack(), whose reply arrives as
     * handler message 9, then closes; cancel only closes.
     */
    public class BlackPromptView extends PopupWindow {

        public BlackPromptView(final Context mContext, View parent) {

            View view = View.inflate(mContext, R.layout.black_prompt_loading, null);

            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.filter));

            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);
            setOutsideTouchable(true);
            // This dimmed ColorDrawable replaces the BitmapDrawable set a few lines above, since
            // only the last setBackgroundDrawable call takes effect. BlackView, AttentionView and
            // FeaturesView follow the same pattern.
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            // 设置弹出窗体的背景
            setBackgroundDrawable(dw);
            setContentView(view);

            showAtLocation(parent, Gravity.CENTER, 0, 0);
            TextView btn_dialog_cancel = (TextView) view.findViewById(R.id.btn_dialog_cancel);
            TextView btn_dialog_confirm = (TextView) view.findViewById(R.id.btn_dialog_confirm);
            btn_dialog_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BlackPromptView.this.dismiss();
                }
            });
            btn_dialog_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    featuresblack();
                    BlackPromptView.this.dismiss();
                }
            });
        }
    }

    /**
     * Result popup for block actions, centred over parent and built by handler cases 8 and 9. Type
     * 1 reports a block, 2 an unblock, and any other value a failure.
     */
    public class BlackView extends PopupWindow {

        public BlackView(final Context mContext, View parent,int type) {

            View view = View.inflate(mContext, R.layout.black_loading, null);

            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.filter));

            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);
            setOutsideTouchable(true);
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            // 设置弹出窗体的背景
            setBackgroundDrawable(dw);
            setContentView(view);

            showAtLocation(parent, Gravity.CENTER, 0, 0);
            TextView attentionts = (TextView) view.findViewById(R.id.attentionts);
            TextView btn_dialog_confirm = (TextView) view.findViewById(R.id.btn_dialog_confirm);
            if (type == 1) {
                attentionts.setText("已成功拉黑");
            } else if(type == 2){
                attentionts.setText("已取消拉黑");
            } else {
                attentionts.setText("拉黑失败");
            }
            btn_dialog_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BlackView.this.dismiss();
                }
            });
        }
    }

    /**
     * Result popup for follow actions, built by handler cases 10 and 11. Type 1 reports a follow,
     * 2 an unfollow, and any other value a failure.
     */
    public class AttentionView extends PopupWindow {

        public AttentionView(final Context mContext, View parent,int type) {

            View view = View.inflate(mContext, R.layout.attention_loading, null);

            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.filter));

            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);
            setOutsideTouchable(true);
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            // 设置弹出窗体的背景
            setBackgroundDrawable(dw);
            setContentView(view);

            showAtLocation(parent, Gravity.CENTER, 0, 0);
            TextView attentionts = (TextView) view.findViewById(R.id.attentionts);
            TextView btn_dialog_confirm = (TextView) view.findViewById(R.id.btn_dialog_confirm);
            if (type == 1) {
            attentionts.setText("已成功关注");
            } else if(type == 2){
                attentionts.setText("已取消关注");
            } else {
                attentionts.setText("关注失败");
            }
            btn_dialog_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AttentionView.this.dismiss();
                }
            });
        }
    }

    /**
     * More-actions drop-down under the header button, with share, report and block rows. The block
     * row's label and action depend on isblack at the moment the popup opens.
     */
    public class FeaturesView extends PopupWindow {

        public FeaturesView() {
            FeaturesView.this.dismiss();
        }

        public FeaturesView(final Context mContext, View parent) {

            View view = View.inflate(mContext, R.layout.features_loading, null);

            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.filter));

            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            setBackgroundDrawable(new BitmapDrawable());
            setFocusable(true);
            setOutsideTouchable(true);
            ColorDrawable dw = new ColorDrawable(0xb0000000);
            // 设置弹出窗体的背景
            setBackgroundDrawable(dw);
            setContentView(view);
            showAsDropDown(parent);

            TextView blacktxtaa=(TextView)view.findViewById(R.id.blacktxtaa);
            if(isblack!=0){
                blacktxtaa.setText("取消拉黑");
            }else{
                blacktxtaa.setText("拉黑");
            }
            LinearLayout featuresreportlin = (LinearLayout) view.findViewById(R.id.featuresreportlin);
            LinearLayout featuresblacklin = (LinearLayout) view.findViewById(R.id.featuresblacklin);
            LinearLayout fenxiangout = (LinearLayout) view.findViewById(R.id.fenxiangout);
            RelativeLayout featuresrel = (RelativeLayout) view.findViewById(R.id.featuresrel);
            fenxiangout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sharefriendout.setVisibility(View.VISIBLE);
                    FeaturesView.this.dismiss();
                }
            });
            featuresreportlin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FeaturesView.this.dismiss();
                    Intent intent=new Intent(PersionDetailActivity.this,ReportActivity.class);
                    // ReportActivity receives the shown person's id as "otherid"; the popup is
                    // dismissed before it starts.
                    intent.putExtra("otherid",p.getId());
                    PersionDetailActivity.this.startActivity(intent);
                }
            });
            featuresblacklin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An existing block is lifted at once through cancelPullBlack() (message 8). A
                    // new block first asks through BlackPromptView, anchored to the same header
                    // view.
                    if(isblack!=0){
                        cancelPullBlack();
                    }else{
                        BlackPromptView bpromptview = new BlackPromptView(PersionDetailActivity.this,parent);
                    }
                    FeaturesView.this.dismiss();
                }
            });
            // Tapping the dimmed area outside the rows closes the popup without any action.
            featuresrel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FeaturesView.this.dismiss();
                }
            });
        }
    }
    /**
     * Forwards activity results to the share SDK so it can finish shares that return through
     * another app.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 分享之微信
     */
    private void initwx() {
        // All five share methods send the same web payload and listener, differing only in the
        // SHARE_MEDIA platform constant.
        new ShareAction(PersionDetailActivity.this).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web).setCallback(mShareListener).share();
    }

    /**
     * 分享之微信朋友圈
     */
    private void initqyq() {
        new ShareAction(PersionDetailActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web).setCallback(mShareListener).share();
    }

    /**
     * 分享之QQ空间
     */
    private void initqzone() {
        new ShareAction(PersionDetailActivity.this).setPlatform(SHARE_MEDIA.QZONE).withMedia(web).setCallback(mShareListener).share();
    }

    /**
     * 分享之QQ
     */
    private void initqq() {
        new ShareAction(PersionDetailActivity.this).setPlatform(SHARE_MEDIA.QQ).withMedia(web).setCallback(mShareListener).share();
    }

    /**
     * 分享之sina
     */
    private void initsina() {
        new ShareAction(PersionDetailActivity.this).setPlatform(SHARE_MEDIA.SINA).withMedia(web).setCallback(mShareListener).share();

    }
    /**
     * Inserts a notice into the private conversation with the shown person, with b_person's id as
     * sender. Type 1 uses the fixed built-in text and ignores the text argument; any other type
     * uses text.
     */
    public void sendTextBlackMessage(final String text,int type) {
        InformationNotificationMessage informationNotificationMessage;
        if(type==1){
            informationNotificationMessage = InformationNotificationMessage
                    .obtain("聊天时请保持社交礼仪，如果出现谩骂、\n色情及骚扰信息，请及时举报，一旦核实\n立即封号。");
        }else{
            informationNotificationMessage = InformationNotificationMessage
                    .obtain(text);
        }
        RongIM.getInstance().insertMessage (Conversation.ConversationType.PRIVATE, p.getId().toString(), b_person.getId().toString(), informationNotificationMessage );
    }

    /**
     * Formats seconds as mm:ss below an hour and hh:mm:ss from there on. For example, 75 gives
     * "01:15" and 3725 gives hour 1, minute 2 and second 5, i.e. "01:02:05". Zero or less gives
     * "00:00", and 360000 seconds or more is capped at "99:59:59".
     */
    public static String secToTime(int time) {
        String timeStr = null;
        int hour = 0;
        int minute = 0;
        int second = 0;
        if (time <= 0)
            return "00:00";
        else {
            minute = time / 60;
            if (minute < 60) {
                second = time % 60;
                timeStr = unitFormat(minute) + ":" + unitFormat(second);
            } else {
                hour = minute / 60;
                if (hour > 99)
                    return "99:59:59";
                minute = minute % 60;
                second = time - hour * 3600 - minute * 60;
                timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
            }
        }
        return timeStr;
    }

    /**
     * Pads 0..9 to two digits, e.g. 7 gives "07"; 10 and above and negative values are returned
     * unpadded.
     */
    public static String unitFormat(int i) {
        String retStr = null;
        if (i >= 0 && i < 10)
            retStr = "0" + Integer.toString(i);
        else
            retStr = "" + i;
        return retStr;
    }

    // 在后台下载语音文件并准备播放
    public void PrepareM() {
        // Runs inputMp3 off the main thread, which in turn starts PrepareM2's own thread.
        // Preparing therefore finishes asynchronously, after two thread hops.
        new Thread(new Runnable() {  //使用线程来避免主线程堵塞

            @Override
            public void run() {
                inputMp3(voicespath);
            }
        }).start();
    }
    /**
     * Static, so one player serves every instance of this screen: each new profile resets it in
     * PrepareM2, and the listeners set in InitView point at the newest instance.
     */
    static MediaPlayer mPlayer = new MediaPlayer();
    /**
     * isplay is true from an accepted play tap until completion or a stop. isprepare turns true
     * once prepareAsync completes for this instance's clip.
     */
    boolean isplay,isprepare;
    String voicespath="";
    /**
     * Created up front, replaced with a new Timer on each play and set to null on stop.
     */
    Timer timer = new Timer();
    int pdshowdate=0;
    /**
     * num counts seconds played for the case-5 display; maxnum is the clip length from the
     * profile, which the display wraps at.
     */
    int num = 0;
    int maxnum = 0;
    /**
     * Downloads the clip to a fixed mp3.mp3 on the card, deleting the previous file first, then
     * starts PrepareM2 whether or not the download worked. With no file, setDataSource fails, the
     * error is only logged and isprepare stays false, so taps keep showing the caching toast.
     * Returns the target path.
     */
    public static String inputMp3(String path) {
        String newFilename = SDcardTools.getSDPath() + "/mp3.mp3";
        File file = new File(newFilename);
        if (file.exists()) {
            file.delete();
        }
        try {
            URL url = new URL(path);
            URLConnection con = url.openConnection();
            int contentLength = con.getContentLength();
            // Logs the reported length, which is -1 when the server does not send one; the copy
            // loop below does not depend on it.
            System.out.println("长度 :" + contentLength);
            byte[] bs = new byte[1024];
            int len;
            try (InputStream is = con.getInputStream(); OutputStream os = new FileOutputStream(newFilename)) {
                while ((len = is.read(bs)) != -1) {
                    os.write(bs, 0, len);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        PrepareM2();

        return newFilename;
    }

    /**
     * Resets the shared player, which still holds the clip of any profile shown before, then points
     * it at the fixed file and prepares it asynchronously. The OnPreparedListener set in InitView
     * then sets isprepare.
     */
    public static void  PrepareM2(){
        new Thread(new Runnable() {  //使用线程来避免主线程堵塞

            @Override
            public void run() {
                try {
                    mPlayer.reset();
                    mPlayer.setDataSource(SDcardTools.getSDPath()+"/mp3.mp3");
                    mPlayer.prepareAsync();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
    /**
     * Volume keys are consumed (true is returned) and never reach super; all other keys except
     * Back on key down fall through to super.onKeyDown.
     */
    @Override
    public boolean onKeyDown(int kCode,
                             KeyEvent kEvent) {

        switch (kCode){
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
                return  true;
            // Back on key down finishes the screen, sends the optional broadcast and stops
            // playback, like the back arrow. Returning true keeps super from handling Back as
            // well.
            case KeyEvent.KEYCODE_BACK:
                if (kEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    finish();
                    if (pdshowdate == 1) {
                        Intent intents = new Intent("friendschild");
                        PersionDetailActivity.this.sendBroadcast(intents);
                    }
                    if (isplay) {
                        mPlayer.stop();  //停止播放
                        try {
                            mPlayer.prepare();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();

                        } catch (IOException e) {
                            e.printStackTrace();

                        }
                        isplay = false;
                        timer.cancel();
                        timer = null;
                    }
                    return true;
                }

             break;
        }
        return super.onKeyDown(kCode,kEvent);
    }
}
