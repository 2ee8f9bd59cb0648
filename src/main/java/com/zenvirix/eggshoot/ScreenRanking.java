/*
 * Builds a ranking screen and fills it with ranking data fetched over HTTP. F_InitScreen draws a
 * background, a scaled body panel and a back button, then calls F_Loading. F_Loading shows a
 * spinner and sends the device id, user name, best level and total score through MyServerConnect.
 * A 200 response is parsed into RankingData, and F_Loaded is posted to the render thread. Any
 * other status, a parse exception, a failure or a cancellation goes to F_LoadFail, which swaps the
 * spinner for a retry button that calls F_Loading again. ls and groupBody are set in F_InitScreen,
 * so it must run before the other methods.
 */
package com.zenvirix.eggshoot;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Json;

import ralvavio.hsmobile.commons.MyAssetManager;
import ralvavio.hsmobile.commons.MyGame;
import ralvavio.hsmobile.commons.MyImage;
import ralvavio.hsmobile.commons.MyImageButton;
import ralvavio.hsmobile.commons.MyScreen;
import ralvavio.hsmobile.commons.MyServerConnect;
import ralvavio.hsmobile.commons.ScreenType;
import ralvavio.hsmobile.commons.thjsion.RankingData;
import ralvavio.hsmobile.commons.thjsion.RankingItem;

public class ScreenRanking extends MyScreen{
    public ScreenRanking(MyGame game) {
        super(game);
        this.mScreenType = ScreenType.Ranking;
    }
    /**
     * Both textures are created by this screen and released in F_DisposeScreen.
     */
    Texture t_bg;
    Texture t_bg2;

    @Override
    public void F_InitScreen() {
        t_bg = new Texture(Gdx.files.internal("images/help_bg.jpg"));
        MyImage myImage = new MyImage(t_bg);
        myImage.setBounds(0,0,mGame.mCameraWidth,mGame.mCameraHeight);
        mGroup.addActor(myImage);


        t_bg2 = new Texture(Gdx.files.internal("images/ranking_body_bg.png"));
        MyImage m = new MyImage(t_bg2);
        m.setPositionCenter(mGame.mCameraWidth/2,mGame.mCameraHeight/2);
        m.setOriginCenter();
        m.setScale(mGame.mScale);

        mGroup.addActor(m);

        // groupBody copies the body image's bounds, origin and scale. Children can then be placed
        // in the image's unscaled coordinates, such as the label at y 386 and the tables at x 66
        // and 477, and still scale with it.
        groupBody = new Group();
        groupBody.setBounds(m.getX()
                ,m.getY()
                ,m.getWidth()
                ,m.getHeight());
        groupBody.setOrigin(m.getOriginX(),m.getOriginY());
        groupBody.setScale(m.getScaleX(),m.getScaleY());
        // Transform must be on, or the group's scale is not applied to its children.
        groupBody.setTransform(true);
        mGroup.addActor(groupBody);


        MyImageButton b_back = new MyImageButton(mGame.mAssetManager.getIcons().findRegion("b_back"),mGame.mAssetManager.getIcons().findRegion("b_backtouch"));
        b_back.setOriginCenter();
        b_back.setTransform(true);
        b_back.setScale(mGame.mScale);
        b_back.setPositionCenter(50*mGame.mScaleX
                ,mGame.mCameraHeight-67*mGame.mScaleY);
        b_back.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Disabling the touched actor means a second tap before the screen switches is
                // ignored, so only one ScreenMenu is created.
                event.getTarget().setTouchable(Touchable.disabled);
                mGame.mAudioManager.playTouchSound();
                mGame.setScreen(new ScreenMenu(mGame));
            }
        });
        mGroup.addActor(b_back);


        i_loading = new MyImage(mGame.mAssetManager.getIcons().findRegion("loading"));
        i_loading.setOriginCenter();
        // The spinner makes one full turn every half second, with no end, until it is removed from
        // the stage.
        i_loading.addAction(Actions.forever(Actions.rotateBy(-360,0.5f)));
        i_loading.setScale(mGame.mScale *2);
        // setPosition places the spinner's lower-left corner at the screen centre, not its middle.
        i_loading.setPosition(mGame.mCameraWidth/2,mGame.mCameraHeight/2);

        ls = new Label.LabelStyle(mGame.mAssetManager.getBitmapFont(MyAssetManager.pf_VIUTMFlamenco40), Color.WHITE);
        Label l = new Label("Total score("+mGame.mGameOption.getUserName()+") : " + String.valueOf(mGame.mGameOption.getTotalScore()),ls);
        l.setAlignment(Align.center);
        // Centres the label horizontally inside groupBody, using groupBody's unscaled width.
        l.setPosition((groupBody.getWidth()/2) - l.getWidth()/2,386 - l.getHeight()/2);
        l.setColor(Color.WHITE);
        groupBody.addActor(l);
        F_Loading();
    }

    @Override
    public void F_FinishShowAnimation() {

    }

    /**
     * Runs on first load and on each retry. It re-adds the spinner and removes any retry button
     * and error label from an earlier failure before it sends a new request.
     */
    public void F_Loading(){
        if(i_loading != null){
            mGroup.addActor(i_loading);
        }
        if(mib_tryagain!=null){
            mib_tryagain.remove();
        }
        if(l_error!=null){
            l_error.remove();
        }
        Net.HttpResponseListener hrl = new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                if(httpResponse.getStatus().getStatusCode() == HttpStatus.SC_OK){
                    try {
                        String strJson = httpResponse.getResultAsString();
                        Json j = new Json();
                        // RankingData is filled from the response body, and any exception thrown
                        // while reading or parsing goes to the catch below.
                        final RankingData data = j.fromJson(RankingData.class,strJson);
                        // As in F_LoadFail, the scene is changed on the render thread.
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                F_Loaded(data);
                            }
                        });
                    }catch (Exception e){
                        // F_LoadFail posts its own work to the render thread, so it can be called
                        // directly from this network callback.
                        F_LoadFail();
                    }
                }
                else{
                    F_LoadFail();
                }
            }

            @Override
            public void failed(Throwable t) {
                F_LoadFail();
            }

            @Override
            public void cancelled() {
                F_LoadFail();
            }
        };

        MyServerConnect conn = new MyServerConnect();
        // With no leaderboard the request is sent with an empty device id.
        String uuid = "";
        if(mGame.mLeaderboard != null) {
            uuid = mGame.mLeaderboard.F_GetDeviceID();
        }
        conn.getRanking(hrl,uuid
                , mGame.mGameOption.getUserName()
                ,mGame.mGameOption.getBestLevel()
                ,mGame.mGameOption.getTotalScore());
    }
    /**
     * The retry button and error label are built only on the first failure and reused after that.
     * Each later failure only removes the spinner and re-adds these two widgets.
     */
    public void F_LoadFail(){
        try {
            Gdx.app.postRunnable(new Runnable() {
                @Override
                public void run() {
                    if (mib_tryagain == null) {
                        mib_tryagain = new MyImageButton(mGame.mAssetManager.getIcons().findRegion("button_tryagain"), mGame.mAssetManager.getIcons().findRegion("button_tryagain_touch"));
                        // Centres the retry button on the screen.
                        mib_tryagain.setPosition(mGame.mCameraWidth / 2 - mib_tryagain.getWidth() / 2, mGame.mCameraHeight / 2 - mib_tryagain.getHeight() / 2);
                        mib_tryagain.addListener(new ClickListener() {
                            @Override
                            public void clicked(InputEvent event, float x, float y) {
                                super.clicked(event, x, y);
                                F_Loading();
                            }
                        });
                    }
                    if (l_error == null) {
                        l_error = new Label("Can't load data. Try again please!", ls);
                        if (mib_tryagain != null) {
                            // Puts the error text 10 units above the top edge of the retry button.
                            l_error.setPosition(mGame.mCameraWidth / 2 - l_error.getWidth() / 2, mib_tryagain.getY() + mib_tryagain.getHeight() + 10);
                        }
                    }
                    if (i_loading != null) {
                        i_loading.remove();
                    }
                    if (mGroup != null) {
                        if (mib_tryagain != null) {
                            mGroup.addActor(mib_tryagain);
                        }
                        if (l_error != null) {
                            mGroup.addActor(l_error);
                        }
                    }
                }
            });
        }catch (Exception e){}
    }
    /**
     * A null result, a null list or an empty list is treated as a load failure. Otherwise up to
     * the first ten entries are shown in two columns: ranks 1 to 5 in t1 and ranks 6 to 10 in t2.
     */
    public void F_Loaded(RankingData data){
        if(data != null && data.Ranking != null && data.Ranking.size > 0){
            if(i_loading != null){
                i_loading.remove();
            }

            Table t1 = new Table();
            Table t2 = new Table();
            t1.setSize(354,250);
            t2.setSize(354,250);

            t1.setTransform(true);
            t2.setTransform(true);

            t1.setPosition(66, 96);
            t2.setPosition(477, 96);

            MyImage m = new MyImage(mGame.mAssetManager.getIcons().findRegion("line"));
            // Centres the divider in the gap between the tables. t1 ends at x 66+354=420 and t2
            // starts at x 477, so the divider sits at x 420+57/2=448.5 and y 96+250/2=221.
            m.setPositionCenter((t1.getX() + t1.getWidth()) + ((t2.getX() - t1.getX() - t1.getWidth())/2),t1.getY()+t1.getHeight()/2);
            groupBody.addActor(m);

            // The i<=9 bound caps the list at ten rows even when the server returns more.
            for(int i=0;i<data.Ranking.size && i<=9;i++){
                RankingItem item = data.Ranking.get(i);
                Group g = new Group();
                g.setSize(354,50);
                g.setTransform(true);


                // The rank and name take the left 227 units, and long names are cut with an
                // ellipsis.
                Label l1 = new Label(String.valueOf(i+1)+". "+item.name,ls);
                l1.setWidth(227);
                l1.setEllipsis(true);
                l1.setPosition(0,g.getHeight()/2 - l1.getHeight()/2);
                l1.setAlignment(Align.left | Align.center);
                l1.setColor(Color.YELLOW);
                g.addActor(l1);

                Label l2 = new Label(String.valueOf(item.score),ls);
                // The score label fills the rest of the row (354-227=127 units) and is
                // right-aligned at its right edge.
                l2.setWidth(g.getWidth() - l1.getWidth());
                l2.setPosition(g.getWidth() - l2.getWidth(),g.getHeight()/2 - l2.getHeight()/2);
                l2.setEllipsis(true);
                l2.setAlignment(Align.right | Align.center);
                l2.setColor(Color.YELLOW);
                g.addActor(l2);

                if(item != null){
                    if(i < 5){
                        t1.add(g);
                        t1.row();
                    }
                    else{
                        t2.add(g);
                        t2.row();
                    }
                }
            }
            groupBody.addActor(t1);
            groupBody.addActor(t2);
        }
        else{
            F_LoadFail();
        }
    }
    Label.LabelStyle ls;
    MyImageButton mib_tryagain;
    Label l_error;
    MyImage i_loading;
    Group groupBody;
    /**
     * Disposes the two textures loaded in F_InitScreen and nulls them, so a repeated call does
     * nothing.
     */
    @Override
    public void F_DisposeScreen() {
        // Dispose background
        if (t_bg != null) {
            t_bg.dispose();
            t_bg = null;
        }
        if (t_bg2 != null) {
            t_bg2.dispose();
            t_bg2 = null;
        }
    }
}
