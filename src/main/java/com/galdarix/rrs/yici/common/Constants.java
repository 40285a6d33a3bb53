package com.galdarix.rrs.yici.common;

/**
 * Constants
 *  
 */
public class Constants {

	public static boolean IS_USED_ILLEGAL_APP = false;

	public static final String URL = "https://portal.example/liip";
	public static final String URL1 = "https://transport.example/app";

	public static final String CHECK_TOKEN = "/rest/truck/account/checkToken";// Validation token is valid
	public static final String IS_USED_BLACK_LIST_APP = "/rest/truck/meta/isUsedBlacklistApp";// Blacklist application is enabled
	public static final String GET_APP_BLACK_LIST = "/rest/truck/meta/getAppBlacklist";// Obtain blacklist
	public static final String UPDATE_VERSION = "https://updates.example:9003/liip_truck_version.json";

	/** Log in with phone and token */
	public static final String LOGIN = "/rest/truck/account/loginByPhoneToken";
	/** Get the authentication code */
	public static final String IDENTIFYCODE = "/rest/truck/account/sendIdentifyCode";
	/** Change the phone number */
	public static final String CHANGE_PHONE = "/rest/truck/account/changePhone";
	/** Modify the password */
	public static final String UPDATE_USER_PWD = "/rest/truck/account/updatePassword";
	/** Change my avatar */
	public static final String UPLOAD_USER_HEAD = "/rest/truck/file/uploadAccountImg";
	/** Get my points info */
	public static final String GET_MYINTGRAL_INFO = "/rest/truck/order/getMyIntegralInfo";
	/** Get the order list */
	public static final String ORDERS_LIST = "/rest/truck/order/getOrderList";
	/** Get the order details */
	public static final String GET_ORDER_DETAIL = "/rest/truck/order/getOrderDetail";
	/** Get my truck points and ranking */
	public static final String GET_MY_RANKING = "/rest/truck/order/getMyTruckIntegralAndRanking";
	/** Upload GPS position */
	public static final String UPLOAD_GPS = "/rest/truck/account/uploadGps";
	/** Upload files for back orders */
	public static final String UPLOAD_BACK_ORDER_INFO = "/rest/truck/file/uploadFileForBackOrder";
	/** Upload GPS track */
	public static final String UPLOAD_GPS_TRACK = "/rest/truck/account/uploadGpsTrack";
	/** To obtain online vehicle */
	public static final String GET_VEHICLE_ONLINE = "/rest/truck/account/getVehicleOnline";
	/** Update truck fence */
	public static final String UPDATE_TRUCK_FENCE = "/rest/truck/order/updateTruckFence";
	/** Get all node status list */
	public static final String GET_TRUCK_STATUS_NODE_LIST = "/rest/truck/order/getTruckStatusNodeList";
	/** Get knote list */
	public static final String GET_KNOTELIST = "/rest/truck/account/getKnoteList";
	/** Get customer code list */
	public static final String GET_KUNNR_LIST = "/rest/truck/account/getKunnrList";
	/** Gets a pickup location list */
	public static final String GET_PICKUPPOINT_LIST = "/rest/truck/account/getPickuppointList";
	/** Get all unloading */
	public static final String GET_TRUCK_UNLOAD_ALL = "/rest/truck/order/getTruckUnloadAll";
	/** Get unloading details */
	public static final String GET_TRUCK_UNLOAD_DETAIL = "/rest/truck/order/getTruckUnloadDetail";

	/** Assign order */
	public static final String ASSIGN_ORDER = "/rest/truck/order/assignOrder";
	/** Statistics center info */
	public static final String STATISTICS_CENTER = "/rest/truck/meta/getOnceLogisticsStatisticsCenterInfo";
	/** My vehicles list */
	public static final String MY_VEHICLES_LIST = "/rest/truck/meta/getOnceLogisticsMyVehiclesList";

	/** Update the truck arrival time */
	public static final String UPDATE_ARRIVAL_DATE = "/rest/truck/order/updateArrivalDate";
	/** Update check-in */
	public static final String UPDATE_CHECK_IN = "/rest/truck/order/updateCheckIn";
	/** Carriers added reservations */
	public static final String UPDATE_RESERVATION = "/rest/truck/order/updateReservation";
	/** Update order sign */
	public static final String UPDATE_ORDER_SIGN = "/rest/truck/order/updateOrderSign";
	/** Update order sign (ling) */
	public static final String UPDATE_ORDER_SIGN_LING = "/rest/truck/order/updateOrderSignLing";
	/** Update sign (ling) */
	public static final String UPDATE_SIGN_LING = "/rest/truck/order/updateSignLing";
	/** Update load evaluation */
	public static final String UPDATE_LOAD_EVALUATION = "/rest/truck/order/updateLoadEvaluation";
	/** Unloading time */
	public static final String UPDATE_UN_LOAD_DATE = "/rest/truck/order/updateUnloadDate";
	/** Update transfer date */
	public static final String UPDATE_TRANSFER_DATE = "/rest/truck/order/updateTransferDate";
	/** Update start arrival date */
	public static final String UPDATE_START_ARRIVAL_DATE = "/rest/truck/order/updateStartArrivalDate";
	/** Update end arrival date */
	public static final String UPDATE_END_ARRIVAL_DATE = "/rest/truck/order/updateEndArrivalDate";
	/** Query all uploaded photos */
	public static final String ORDER_IMG = URL1 + "/api/tpt/upload-photo/selectAll";
	/** Save uploaded photos */
	public static final String ORDER_IMG_SAVE = URL1 + "/api/tpt/upload-photo/save";
	/** Upload photo */
	public static final String ORDER_IMG_UPLOAD = URL1 + "/api/tpt/upload-photo/upload";
	/** Submit feedback */
	public static final String FEEDBACK = "/rest/truck/account/feedback";

	/** Homepage ad */
	public static final String AD = "/rest/truck/meta/getHomepagead";
	/** Dispatcher statistical analysis */
	public static final String GET_TRUCK_BILL_STATISTICS_DISPATCHER = "/rest/truck/order/getTruckBillStatistics";
	/** Driver statistical analysis */
	public static final String GET_TRUCK_BILL_STATISTICS_DRIVER = "/rest/truck/order/getTruckBillStatisticsDriver";
	/** Vehicles list */
	public static final String GET_VEHICLES_LIST = "/rest/truck/meta/getVehiclesList";
	/** Vehicle base info from the GPS platform */
	public static final String GET_VEHICLE_FROM_GPS_PLAT = "http://tracking.example:7777/GPSTrackWeb/gps/search/appbase?param=";
	/** Truck GPS history */
	public static final String GET_TRUCK_GPS_HISTORY = "/rest/truck/order/getTruckGpsHistory";
	/** Truck app phone */
	public static final String GET_TRUCK_APP_PHONE = "/rest/truck/meta/getTruckAppPhone";
	/** Nearby cars */
	public static final String CAR_NEARBY = "/rest/truck/account/carNearBy";
	/** View bills */
	public static final String GET_TRUCK_BILL_FILE = "/rest/truck/meta/getTruckBillFileDetailsInfo";
	/** Center list */
	public static final String GET_CENTER_LIST = "/rest/truck/account/getCenterList";
	/** Get my team's favorite carrier list */
	public static final String GET_FAVORITE_VEHICLES_LIST = "/rest/truck/meta/getFavoriteVehiclesList";
	/** Position from the GPS platform */
	public static final String GET_LOCATION_FROM_GPS_PLAT = "http://tracking.example:7777/GPSTrackWeb/gps/search/apppos?param=";
	/** Favorite vehicles from the GPS platform */
	public static final String GET_FAVORITE_FROM_GPS_PLAT = "http://tracking.example:7777/GPSTrackWeb/gps/search/appbasefavorite?param=";
	/** Nearby online vehicles */
	public static final String APP_NEAR_ONLINE = "http://tracking.example:7777/GPSTrackWeb/gps/search/appnearonline?param=";
	/** All stations */
	public static final String GET_ALL_STATIONS = "/rest/truck/order/getAllStations";

	/** Wallet */
	public static final String APP_WALLET = "http://tracking.example:7777/GPSTrackWeb/gps/order/appwallet?param=";

	/** Booking enquiry */
	public static final String ENQUIRE = "http://tracking.example:7777/GPSTrackWeb/gps/booking/enquire?param=";
	/** Booking sign-in */
	public static final String TH_SIGNIN = "http://tracking.example:7777/GPSTrackWeb/gps/booking/signin?param=";
	/** Unfinished sites */
	public static final String UNFINISH_SITE = "http://tracking.example:7777/GPSTrackWeb/gps/booking/unfinishsite?param=";
	/** Completed sites */
	public static final String COMPLETED_SITE = "http://tracking.example:7777/GPSTrackWeb/gps/booking/completedsite?param=";
	/** The reservation */
	public static final String BESPEAK = "http://tracking.example:7777/GPSTrackWeb/gps/booking/bespeak?param=";
	/** Carriers KPI achievement* */
	public static final String MY_KPI = "https://tracking.example/GPSTrackWeb/gps/order/appAchievement?param=";
	/** Portable equipment binding query interface* */
	public static final String ZERO_SEARCH = "http://tracking.example:7777/GPSTrackWeb/gps/portableequipment/search";
	/** Portable equipment binding interface* */
	public static final String ZERO_BINDING = "http://tracking.example:7777/GPSTrackWeb/gps/portableequipment/binding";

	/**
	 * Broadcast actions
	 */
	// Close zero
	public static final String ACTION_CLOSE_ZERO = "com.galdarix.rrs.yici.close.zero";
	// Login
	public static final String ACTION_LOGIN = "com.galdarix.rrs.yici.login";
	// Logout
	public static final String ACTION_LOGOUT = "com.galdarix.rrs.yici.logout";
	// Illegal application installed
	public static final String ACTION_ILLEGAL_APP = "com.galdarix.rrs.yici.illegal";
	// To car park
	public static final String ACTION_TO_CAR_PARK = "com.galdarix.rrs.yici.to.car.park";
	// Sign order
	public static final String ACTION_SGIN_ORDER = "com.galdarix.rrs.yici.sgin.order.action";
	// Assign order
	public static final String ACTION_ASSIGN_ORDER = "com.galdarix.rrs.yici.assign.order.action";
	// Sound
	public static final String ACTION_SOUND = "com.galdarix.rrs.yici.sound.action";
	// Upload sound
	public static final String ACTION_UPLOAD_SOUND = "com.galdarix.rrs.yici.sound.upload.action";
	// Be-sent sound
	public static final String ACTION_BE_SENT_SOUND = "com.galdarix.rrs.yici.sound.be.sent.action";
	// Sign sound
	public static final String ACTION_SIGN_SOUND = "com.galdarix.rrs.yici.sound.sign.action";
	// Abnormal sound
	public static final String ACTION_ABNORMAL_SOUND = "com.galdarix.rrs.yici.sound.abnormal.action";
	// Out of loading address sound
	public static final String ACTION_OUT_LOAD_ADDR_SOUND = "com.galdarix.rrs.yici.sound.out.load.addr.action";
	// In loading address sound
	public static final String ACTION_IN_LOAD_ADDR_SOUND = "com.galdarix.rrs.yici.sound.in.load.addr.action";
	// In accept address sound
	public static final String ACTION_IN_ACCEPT_ADDR_SOUND = "com.galdarix.rrs.yici.sound.in.accept.addr.action";
	// Unassigned sound
	public static final String ACTION_UNASSIGNED_SOUND = "com.galdarix.rrs.yici.sound.unassigned.action";

	/**
	 * System Default
	 */
	public static final String TOKEN_ERROR = "[\"TOKENERROR\"]";
	public static final String ERRORNETWORK = "网络未连接，请连接网络！";


	/**
	 * Transfer interfaces
	 */
	public static final String QUERY_LIST = "http://transport.example/transfer/cem/queryList";
	public static final String QUERY_DETAIL = "http://transport.example/transfer/cem/queryDetail";
	public static final String SUB_LIST= "http://transport.example/transfer/cem/subList";
	public static final String OIL_LIST= "http://transport.example/transfer/cem/skuCodeListQuery";
	public static final String QUERY_BALANCE= "http://transport.example/transfer/cem/queryBalance";
	public static final String MER_LIST= "http://transport.example/transfer/cem/merListQuery";
	public static final String REPEAT_QUERY= "http://transport.example/transfer/cem/repeatQuery";

	/**
	 * Order status node IDs
	 */
	public static final String ASSIGNED = "TBST.ASSIGNED.0000";//Assignment
	public static final String ARRIVAL = "TBST.ARRIVAL.0000";//Arrival at the loading
	public static final String DELIVER = "TBST.DELIVER.0000";//Delivery
	public static final String DELAY = "TBST.DELAY.0000";
	public static final String LOAD = "TBST.LOAD.0000";//loading
	public static final String RETURN = "TBST.RETURN.0000";//Return
	public static final String EMPTY = "TBST.EMPTY.0000";//no-load
	public static final String SIGN = "TBST.SIGN.0000";//Signing in


	public static final String OIL_URL = "http://transport.example/transfer/cem/";

	public static final String SEND_CENTER = "送达中心";
	public static final String SEND_CUSTOMER = "直发客户";
	public static final String SUPPLY_HUB = "集配";
	public static final String UNDERWRITING = "包销";
	public static final String SCATTERED = "零散";
	public static final String CARPOOLING = "拼车";

	/** Create QR code */
	public static final String CREATE_QR = "http://transport.example/transfer/cem/createQR";

	/** Gateway request */
	public static final String ITMS_RECEIVE_LIST = "https://gateway.example/remoting/api/gatewayRequest";

	/** Photo preview address prefix */
	public static final String HTTP_IMG = "https://transport.example/app/api/tpt/upload-photo/preview/";
	/** Submit evaluation */
	public static final String SUBMIT_EVALUATION = "/rest/truck/order/updateEvaluation";

	/** Search TMS products */
	public static final String SEARCH_TMS_PRODUCTS = "/rest/truck/order/searchTmsProducts";

}
