package com.abc.wechat;

public final class R {
	public static final class string {
        public static final int search_new=0x7f090149;
		
		public static final int app_name=0x7f09003c;
		public static final int share=0x7f090152;
		public static final int picture=0x7f090080;
		public static final int video=0x7f090081;
		public static final int voice_call=0x7f090083;
		public static final int voice_msg=0x7f090084;
		public static final int voice=0x7f090098;
		public static final int file = 0x7f090082;
		public static final int call_duration=0x7f0900d4;
		public static final int did_not_answer=0x7f0900da;
		public static final int move_up_to_cancel = 0x7f090067 ;
		public static final int release_to_cancel = 0x7f090068;
	public static final int send_successful=0x7f0900cd;
	public static final int confirm_resend=0x7f090070;
	public static final int network_unavailable=0x7f090072;
	public static final int connect_failuer_toast = 0x7f090071;
	
public static final int session = 0x7f09009d;
public static final int set = 0x7f090095;	
	
	public static final int location_recv=0x7f09007c;
	public static final int location_prefix=0x7f09007f;
	
	public static final int Download_the_pictures=0x7f09012f;
	public static final int Download_the_pictures_new=0x7f090130;
	public static final int Failed_to_download_file=0x7f090131;
	public static final int In_the_call=0x7f090136;
	public static final int Are_connected_to_each_other=0x7f090133;
	public static final int Is_not_yet_connected_to_the_server=0x7f090134;
	public static final int The_other_party_refused_to_accept=0x7f090137;
	public static final int Connection_failure = 0x7f090138;
	public static final int The_other_party_is_not_online = 0x7f090139;
	public static final int Did_not_download = 0x7f09013f;
	public static final int Have_downloaded = 0x7f09013e;
	public static final int The_other_is_on_the_phone_please = 0x7f09013a;
	public static final int The_other_is_hang_up = 0x7f09013b;
	public static final int The_other_party_did_not_answer_new = 0x7f09013c;
	public static final int The_other_is_on_the_phone =0x7f0900d8;
	public static final int The_other_is_not_online = 0x7f0900d7;
	
	public static final int resend=0x7f09006f;
	public static final int Has_been_cancelled=0x7f0900db;
	
	public static final int hang_up=0x7f0900c0;
	public static final int The_other_party_has_refused_to = 0x7f0900d6;
	public static final int The_other_party_did_not_answer = 0x7f0900d9;

	public static final int the_current_group = 0x7f0900ea;
	
	public static final int Refused = 0x7f0900d5;
	
	public static final int recoding_fail = 0x7f09008b;
	
	public static final int shake = 0x7f090099;
	public static final int yangshengqi = 0x7f09009b;
	public static final int send_failure_please = 0x7f0900e6;
	
	public static final int The_file_is_not_greater_than_10_m = 0x7f0900e1;

	public static final int cant_find_pictures = 0x7f0900df;
	public static final int File_does_not_exist = 0x7f0900e0;
	public static final int sd_card_does_not_exist = 0x7f0900de;
	
	public static final int The_recording_time_is_too_short = 0x7f0900e5;
	
	public static final int temporary_does_not = 0x7f09010f;
	public static final int receive_the_passthrough = 0x7f090118;
	public static final int the_current_network = 0x7f09011b;
	public static final int xieshengqun = 0x7f09001a;
	public static final int sure_to_empty_this = 0x7f090103;
	public static final int Whether_to_empty_all_chats = 0x7f0900e2;
	public static final int Agreed_to_your_group_chat_application = 0x7f09011d;
	public static final int Invite_you_to_join_a_group_chat = 0x7f09011c;
	public static final int Less_than_chat_server_connection = 0x7f09011a;
	public static final int unable_to_get_loaction = 0x7f0900dc;
	public static final int Recording_without_permission = 0x7f0900e4;
	public static final int Send_voice_need_sdcard_support = 0x7f0900e3;
	public static final int you_are_group=0x7f0900e9;
	
	public static final int expression=0x7f0900d2;
	public static final int send_fail=0x7f090069;
	public static final int select_contacts=0x7f09008c;
	public static final int select_a_friend=0x7f09015d;
	public static final int setting=0x7f09009f;
	public static final int unable_to_connect=0x7f0900c2;
	public static final int user_card=0x7f090066;
	public static final int smstile=0x7f090056;
	public static final int text_ack_msg=0x7f090058;
	public static final int text_delivered_msg=0x7f090059;
	
	public static final int shouXinXiang=0x7f09000b;
	
	public static final int xiaoYuanTongXunLu=0x7f09000f;
	public static final int youErPingJia = 0x7f090012;
	
	public static final int xinXiangNoFinf=0x7f090021;
	public static final int toupiao=0x7f090026;
	public static final int upPage=0x7f090028;
	public static final int teacher_title_1=0x7f090029;
	public static final int teacher_title_12=0x7f09002a;
	public static final int teacher_title_16=0x7f09002b;
	public static final int teacher_title_2=0x7f09002c;
	public static final int teacher_title_3=0x7f09002d;
	public static final int teacher_title_4=0x7f09002e;
	public static final int teacher_title_8=0x7f09002f;
	public static final int zuoyeCha=0x7f090024;
	
	public static final int zuoyetime=0x7f090025;
	public static final int xlistview_header_hint_normal = 0x7f090041;  
	public static final int xlistview_header_hint_ready = 0x7f090042;  
	public static final int xlistview_header_hint_loading = 0x7f090043;
	public static final int xlistview_header_last_time = 0x7f090044;
	public static final int xlistview_footer_hint_normal = 0x7f090045;
	public static final int xlistview_footer_hint_ready = 0x7f090046;
	
	public static final int strInputAccHint = 0x7f09003d;
	public static final int settings_description = 0x7f09004c;
	public static final int str_phonecheck=0x7f09004f;
	public static final int str_phonebind=0x7f090050;
    
	public static final int user_type_id=0x7f090032;
	public static final int xiaoLi=0x7f09001f;
	public static final int user_name=0x7f0900b9;
	
	public static final int upgrade_server=0x7f090049;
	
	public static final int tongZhiXueSheng=0x7f090015;
	public static final int tongZhiJiaZhang=0x7f090014;
	public static final int xuanZheBanJi=0x7f090017;
	public static final int xuanZheXueSheng=0x7f090018;
    
    public static final int teacherheadUrl=0x7f090039;
    
    public static final int updateServerUrl=0x7f090037;
    
    public static final int strInputPwdHint=0x7f090048;
    
	public static final int updateServerUrl_sanzhong=0x7f090034;
	public static final int updateServerUrl_iqxzd=0x7f090033;
	
	public static final int strAccInputLabel=0x7f09003e;
	public static final int strPswInputLabel=0x7f09003f;
	
	public static final int updateApkName=0x7f090053;
	public static final int updateSaveName=0x7f090054;
	public static final int updateVerJson=0x7f090055;
	
	public static final int  share_to_qq=0x7f0901b1;
	public static final int  share_to_qzone=0x7f0901b0;
	public static final int  share_to_baidutieba=0x7f0901af;
	
	public static final int  share_to_mingdao=0x7f0901b3;
	public static final int  share_to_qzone_default=0x7f0901b4;
	public static final int  use_login_button=0x7f0901b5;
	
	public static final int share_to=0x7f090151;
	public static final int shortmessage=0x7f09018a;
	public static final int sharing=0x7f090150;
	public static final int share_completed=0x7f090154;
	public static final int sinaweibo=0x7f09017f;
	public static final int tencentweibo=0x7f090180;
	public static final int wechatmoments=0x7f090183;
	public static final int share_canceled=0x7f090155;
	public static final int select_one_plat_at_least=0x7f090156;
	public static final int Is_download_voice_click_later=0x7f090147;
	public static final int Move_into_blacklist_success=0x7f0900e7;
	public static final int Move_into_blacklist_failure=0x7f0900e8;
	public static final int share_failed=0x7f090158;
	public static final int send_the_request_is=0x7f09010c;
	public static final int shake2share=0x7f09015c;
	public static final int sohumicroblog=0x7f09018b;
	public static final int sohusuishenkan=0x7f09018c;
	public static final int tumblr=0x7f090197;
	public static final int twitter=0x7f090186;
	public static final int vkontakte=0x7f090199;
	public static final int website=0x7f090170;
	public static final int wechat=0x7f090182;
	public static final int wechat_client_inavailable=0x7f090172;
	public static final int wechatfavorite=0x7f090184;
	public static final int weibo_oauth_regiseter=0x7f09016f;
	public static final int weibo_upload_content=0x7f090171;
	public static final int whatsapp=0x7f0901a2;
	public static final int whatsapp_client_inavailable=0x7f09017b;
	public static final int yixin=0x7f09019b;
	public static final int yixin_client_inavailable=0x7f090177;
	public static final int yixinmoments=0x7f09019c;
	public static final int youdao=0x7f09018f;
    public static final int ssdk_recomm_app_friends_title=0x7f09015f;
    public static final int ssdk_recomm_download=0x7f090160;
    public static final int ssdk_recomm_view_count=0x7f090161;
    public static final int ssdk_recomm_friends_sharing=0x7f090162;
    public static final int ssdk_recomm_share_before_second=0x7f090163;
    public static final int ssdk_recomm_share_before_minute=0x7f090164;
    public static final int ssdk_recomm_share_before_hour=0x7f090165;
    public static final int ssdk_recomm_share_before_date=0x7f090166;
    public static final int ssdk_recomm_share_to=0x7f090167;
    public static final int ssdk_recomm_share_msg_link=0x7f090168;
    public static final int ssdk_recomm_today_news=0x7f090169;
    public static final int ssdk_recomm_close=0x7f09016a;
    public static final int ssdk_recomm_click_for_more=0x7f09016b;
    public static final int ssdk_recomm_webpage_def_title=0x7f09016c;
    public static final int ssdk_recomm_share_completed=0x7f09016d;
    public static final int ssdk_recomm_share_failed=0x7f09016e;
    
	public static final int ssdk_recomm_share_share_to_another_plats=0x7f09015e;
	
	}
	public static final class style {
		public static final int AnimBottom=0x7f0d0014;
		public static final int AnimFade=0x7f0d0012;
		public static final int AnimFade2=0x7f0d0013;
		public static final int AnimHead=0x7f0d0016;
		public static final int AnimTop=0x7f0d0015;
		public static final int AnimTop2=0x7f0d000e;
		public static final int Anim_style=0x7f0d0017;
		public static final int Anim_style2=0x7f0d0018;
		public static final int AnimationPreview=0x7f0d0032;
		public static final int Animation_Dialog=0x7f0d0028;
		public static final int AppBaseTheme=0x7f0d0026;
		public static final int AppTheme=0x7f0d0001;
		public static final int BaseDialog=0x7f0d0022;
		public static final int ButtonStyle=0x7f0d0024;
		public static final int ChattingUISplit=0x7f0d0009;
		public static final int ChattingUIText=0x7f0d000a;
		public static final int CustomCheckboxTheme=0x7f0d002c;
		public static final int CustomDialogStyle=0x7f0d0007;
		public static final int HeadScale=0x7f0d001d;
		public static final int MMFontTag=0x7f0d0031;
		public static final int MMFontTitleInList=0x7f0d0030;
		public static final int MMListCatalog=0x7f0d002e;
		public static final int MMListItem=0x7f0d002f;
		public static final int MMTheme_Basic=0x7f0d000c;
		public static final int MMTitleStyle=0x7f0d000b;
		public static final int MyAlertDialog=0x7f0d001b;
		public static final int MyDialog=0x7f0d0003;
		public static final int MyDialogStyle=0x7f0d0006;
		public static final int MyDialogStyleBottom=0x7f0d001c;
		public static final int MyDialogStyleTop=0x7f0d000f;
		public static final int PopupAnimation=0x7f0d0000;
		public static final int Style_Dialog_Button=0x7f0d0023;
		public static final int TextViewStyle=0x7f0d0025;
		public static final int Theme_App=0x7f0d0027;
		public static final int Theme_Light_CustomDialog=0x7f0d0020;
		public static final int Theme_Light_FullScreenDialogAct=0x7f0d0021;
		public static final int Transparent=0x7f0d0033;
		public static final int TxtTitle=0x7f0d002d;
		public static final int bottom_line_edit_text_style=0x7f0d001f;
		public static final int chat_content_date_style=0x7f0d0004;
		public static final int chat_text_date_style=0x7f0d0002;
		public static final int chat_text_name_style=0x7f0d0005;
		public static final int devide_line_eee=0x7f0d001e;
		public static final int dialogWindowAnim=0x7f0d0008;
		public static final int horizontal_slide=0x7f0d0019;
		public static final int imdialogWindowAnim=0x7f0d0011;
		public static final int img_Style=0x7f0d002b;
		public static final int mystyle=0x7f0d0034;
		public static final int nornal_style=0x7f0d001a;
		public static final int styleName=0x7f0d000d;
		public static final int tab_msgnum_style=0x7f0d0010;
		public static final int txt_ContextStyle1=0x7f0d002a;
		public static final int txt_titleStyle1=0x7f0d0029;
	}
	public static final class styleable {
		public static final int ChangeColorIconView_color=1;
		public static final int ChangeColorIconView_icon=0;
		public static final int ChangeColorIconView_text=2;
		public static final int ChangeColorIconView_text_size=3;
		public static final int CircleImageView_civ_border_color=1;
		public static final int CircleImageView_civ_border_overlay=2;
		public static final int CircleImageView_civ_border_width=0;
		public static final int CircleImageView_civ_fill_color=3;
		public static final int PickerView_lineColor=0;
		public static final int PickerView_selectedTextColor=1;
		public static final int PickerView_textSize=2;
		public static final int PullToRefresh_ptrAdapterViewBackground=16;
		public static final int PullToRefresh_ptrAnimationStyle=12;
		public static final int PullToRefresh_ptrDrawable=6;
		public static final int PullToRefresh_ptrDrawableBottom=18;
		public static final int PullToRefresh_ptrDrawableEnd=8;
		public static final int PullToRefresh_ptrDrawableStart=7;
		public static final int PullToRefresh_ptrDrawableTop=17;
		public static final int PullToRefresh_ptrHeaderBackground=1;
		public static final int PullToRefresh_ptrHeaderSubTextColor=3;
		public static final int PullToRefresh_ptrHeaderTextAppearance=10;
		public static final int PullToRefresh_ptrHeaderTextColor=2;
		public static final int PullToRefresh_ptrListViewExtrasEnabled=14;
		public static final int PullToRefresh_ptrMode=4;
		public static final int PullToRefresh_ptrOverScroll=9;
		public static final int PullToRefresh_ptrRefreshableViewBackground=0;
		public static final int PullToRefresh_ptrRotateDrawableWhilePulling=15;
		public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled=13;
		public static final int PullToRefresh_ptrShowIndicator=5;
		public static final int PullToRefresh_ptrSubHeaderTextAppearance=11;
		public static final int SwipeLayout_drag_edge=0;
		public static final int SwipeLayout_show_mode=1;
		public static final int SwipeListView_swipeActionLeft=8;
		public static final int SwipeListView_swipeActionRight=9;
		public static final int SwipeListView_swipeAnimationTime=1;
		public static final int SwipeListView_swipeBackView=6;
		public static final int SwipeListView_swipeCloseAllItemsWhenMoveList=4;
		public static final int SwipeListView_swipeDrawableChecked=10;
		public static final int SwipeListView_swipeDrawableUnchecked=11;
		public static final int SwipeListView_swipeFrontView=5;
		public static final int SwipeListView_swipeMode=7;
		public static final int SwipeListView_swipeOffsetLeft=2;
		public static final int SwipeListView_swipeOffsetRight=3;
		public static final int SwipeListView_swipeOpenOnLongPress=0;
		public static final int[] ChangeColorIconView={0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016};
		public static final int[] CircleImageView={0x7f01001a, 0x7f01001b, 0x7f01001c, 0x7f01001d};
		public static final int[] PickerView={0x7f010017, 0x7f010018, 0x7f010019};
		public static final int[] PullToRefresh={0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004,
				0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c,
				0x7f01000d, 0x7f01000e, 0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012};
		public static final int[] SwipeLayout={0x7f01001e, 0x7f01001f};
		public static final int[] SwipeListView={0x7f010020, 0x7f010021, 0x7f010022, 0x7f010023, 0x7f010024,
				0x7f010025, 0x7f010026, 0x7f010027, 0x7f010028, 0x7f010029, 0x7f01002a, 0x7f01002b};
	}
	public static final class xml {
		public static final int searchable=0x7f050000;
	}
}
