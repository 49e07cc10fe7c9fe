package api;

/**
 * 服务号 (REQ_MSG_HDR.SERVICE_ID)。应答实体以 RespNNNNNNN 命名的，服务号即该数字。
 */
public class ApiConstants {

	/** 协议日志前缀 */
	public static final String agreeUrlPrefix = "";

	// ******************************** 系统、地区 ********************************
	public static final String PUSH_REGISTER = "6001001";
	public static final String VERSION = "6001101";
	public static final String OSS_CONFIG = "6001301";
	public static final String HOME_CONFIG = "6001302";
	public static final String ADVERTISEMENTS = "6001401";
	/** 我的消息，应答 Resp6001601 */
	public static final String MY_MESSAGES = "6001601";
	public static final String MARK_MESSAGE_READ = "6001602";
	public static final String FILE_LIST = "6001701";
	public static final String QUERY_FILES = "6001702";
	public static final String REGION_LIST = "6002001";
	/** 应答 Resp6002004 */
	public static final String GET_REGION_LIST = "6002004";

	// ******************************** 用户 ********************************
	public static final String LOGIN_THIRD = "7001001";
	public static final String BIND_THIRD = "7001002";
	public static final String UPDATE_THIRD = "7001003";
	public static final String REGISTRATION_SUBMIT = "7001004";
	public static final String USER_INFO = "7001101";
	public static final String GET_USER_INFO = "7001102";
	public static final String EDIT_USER = "7001103";
	public static final String CUST_INFO_UPDATE = "7001104";
	public static final String CHECK_NAME = "7001105";
	public static final String UPDATE_SPORTS = "7001106";
	public static final String changePwdAction = "7001201";
	public static final String feedbackAction = "7001202";
	public static final String inviteAction = "7001203";
	public static final String LOVER_ADD = "7002001";
	public static final String LOVER_REMOVE = "7002002";
	public static final String RELATION_QUERY = "7002003";

	// ******************************** 点赞、收藏、评论、文章 ********************************
	public static final String AGREEMENT_ADD = "7101201";
	public static final String COLLECT_ADD = "7101301";
	/** SportsRequests.cancelFavorite 用它取消收藏 */
	public static final String COLLECT_CANCEL = "7101302";
	/** SportsRequests.loadFavorites 用它查询收藏，应答 Resp7101303 */
	public static final String COLLECT_QUERY = "7101303";
	public static final String COMMENT_SUBMIT = "7101401";
	/** 应答 Resp7101403 */
	public static final String COMMENT_LIST = "7101403";
	public static final String POST_SEARCH = "7101501";
	public static final String ARTICLE_SEARCH = "7101502";
	public static final String ARTICLE_DETAIL = "7101503";

	// ******************************** 资产、钱包 ********************************
	/** 应答 Resp7201501 */
	public static final String ACCOUNT_INFO = "7201501";
	/** 应答 Resp7201502 */
	public static final String ASSETS_LIST = "7201502";
	public static final String ASSETS_QUERY = "7201503";
	public static final String ASSET_RECORDS = "7201504";
	public static final String ASSET_DETAIL = "7201505";
	public static final String ASSET_PURCHASE = "7201506";
	public static final String PAY_CODE_SUBMIT = "7201601";
	public static final String GIFT_ASSETS = "7201701";
	public static final String GIFT_PACK_DETAIL = "7201702";
	public static final String RECEIVE_GIFT = "7201703";

	// ******************************** 活动、抽奖、投票 ********************************
	public static final String ACTIVITIES = "7301001";
	public static final String ACTIVITY_LIST = "7301002";
	public static final String ACTIVITY_RECORDS = "7301003";
	public static final String ACTIVITY_DETAIL = "7301004";
	public static final String START_GAME = "7301101";
	public static final String GAME_INFO = "7301102";
	public static final String GAME_RULES = "7301103";
	public static final String PRIZE_DRAW = "7301105";
	public static final String GAME_RECORDS = "7301106";
	public static final String GAME_LIST = "7301107";
	public static final String CONTACT_SUBMIT = "7301108";
	public static final String PRIZE_LIST = "7301109";
	/** 应答 Reward7301207 */
	public static final String OPERATE_OBJECT = "7301207";
	public static final String OPERATE_STATUS = "7301208";
	public static final String SUBMIT_VOTE = "7301301";
	public static final String VOTE_DETAIL = "7301302";
	/** 投票信息，应答 Vote7301303 */
	public static final String VOTE_INFO = "7301303";
	/** 投票的选手列表，应答 VoteStadiumEntity7301308 */
	public static final String VOTE_OBJECTS = "7301308";

	// ******************************** 俱乐部 ********************************
	public static final String API_CREATE_CLUB = "8101001";
	public static final String UPDATE_CLUB_INFO = "8101002";
	/** 应答 Resp8101009 */
	public static final String QUERY_CLUB = "8101009";
	/** 成员变更 (member_type 4：退出战队) */
	public static final String CLUB_MEMBER_CHANGE = "8101101";
	/** 战队成员，应答 Resp8101108 */
	public static final String QUERY_CLUB_MEMBERS = "8101108";
	/** 待审核的入队申请，应答 Resp8101110 */
	public static final String QUERY_CLUB_APPLICATIONS = "8101110";
	public static final String AUDIT_CLUB_APPLICATION = "8101111";

	// ******************************** 约运动 ********************************
	public static final String PUBLISH_SPORTS = "8301001";
	/** 应答 Resp8301004 */
	public static final String MY_SPORTS_QUERY = "8301004";
	public static final String QUERY_APPOINT_INFO = "8301005";
	public static final String CANCEL_ACTIVITY = "8301006";
	public static final String APPOINT_APPLY = "8301101";
	public static final String CANCEL_APPOINT_APPLY = "8301102";
	/** 应答 Resp8301103 */
	public static final String QUERY_APPOINT_MEMBERS = "8301103";
	public static final String QUERY_APPOINT_STATUS = "8301104";

	// ******************************** 会员卡 ********************************
	public static final String MEMBERCARD_INFO = "8401001";
	public static final String MEMBERCARD_BUY = "8401002";
	public static final String MEMBERCARD_PAY = "8401003";
	/** 应答 Resp8401104：我的会员卡 */
	public static final String MY_MEMBERCARDS = "8401104";

	// ******************************** 场馆 ********************************
	public static final String NEARBY_STADIUMS = "8501001";
	public static final String STADIUM_LIST_CITY = "8501002";
	public static final String VENUE_SEARCH = "8501003";
	public static final String VENUE_LIST = "8501004";
	public static final String STADIUM_DETAIL = "8501101";
	public static final String STADIUM_INFO = "8501102";
	public static final String SHOP_INFO = "8501103";
	public static final String STADIUM_COURTS = "8501201";
	/** 应答 QueryMemberRelation：会员与场馆的关系 (error_code 0000 会员，2222 非会员) */
	public static final String MEMBER_RELATION = "8501202";
	/** 应答 Resp8501625：场馆某日可预订的场次 */
	public static final String COURT_SLOTS = "8501625";

	// ******************************** 订单、退款 ********************************
	public static final String ORDER_CREATE_API = "8601001";
	/** 应答 Resp8601101 */
	public static final String ORDER_DETAIL = "8601101";
	public static final String ORDER_DETAIL_ITEMS = "8601102";
	/** 应答 Resp8601104：我的订单 */
	public static final String MY_ORDERS = "8601104";
	public static final String CANCEL_ORDER = "8601201";
	public static final String QUERY_ORDER_MEMBER_RELATION = "8601202";
	public static final String REFUND_CHANNEL_1 = "8601301";
	public static final String REFUND_CHANNEL_2 = "8601302";
	public static final String REFUND_CHANNEL_3 = "8601303";

	// ******************************** 体质检测 ********************************
	public static final String HEALTH_EXAM_ORDER = "8701001";
	/** 应答 PhysicalExamnation8701004 */
	public static final String PE_ORDER_DETAIL = "8701004";
	/** 应答 Resp8701103 */
	public static final String HEALTH_EXAM_ITEMS = "8701103";
}
