// Stands in for the wallet side of the app's backend: the user's balances and bills, withdrawals,
// the withdrawal bank card, the real-name record (the user's one identity: the card needs it and
// DriverOrders' driver certification reads it through identity), the wallet's payment password and the
// password-free / pay-later contracts, on its own in-memory store. StubServer hands it every path that
// it does not serve itself (handle returns null for a path not served here) and asks it for the
// balances of its account/user/wallet answer (fillWallet). JDK and Gson only. The caller is the
// user_cid the app sends (none: 401).
//
// Money is in fen. A wallet is opened at its first use with the OPENING catalogue's entries (a
// refund already paid in), as the bills of the user's earlier trips; nothing else pays in here
// (pay is unpaid). A withdrawal takes the money off the withdrawable balance at once and shows as
// an expense in the bills.
//
// Endpoints (paths relative to the REST base URL; answers in the app's flat BaseEntity envelope):
//   PUT  user/identity/info            form user_cid, name, idcard_no (NameVerifyActivity.submit: as typed;
//        DriverVerifyVM.submitIdInfo: DES-encrypted as CryptoUtils.desEncrypt sends it with a key of
//        StubServer.MPNO_KEYS, kept decrypted) -> BaseEntity; an ID number that is not 18 characters with
//        a right check digit, or no name: 300; a number another user verified with: CODE_ID_CARD_DUPLICATE.
//   GET  user/identity/info            user_cid (VerifyUtil, BankCardNewVM.checkIdentityVerified,
//        BankCardEditVM.loadIdentity, NameVerifyResultActivity, VerifyResultVM.loadIdentityInfo) ->
//        IdentityInfo {name, idcard_no, state_identity true} as submitted; nothing submitted: no name
//        (not verified).
//   GET  account/bankInfo              user_cid, bank_card_no (BankCardEditVM.setLastAccountNo) ->
//        BankInfoGet {bank_cid, bank_name} from the card's first six digits (BANKS); unknown: 300.
//   GET  accounthighlatency/search/bankInfo  user_cid (BankSelectionActivity.loadBankList: the card form's bank row)
//        -> BankListGet {bank_info: [BankEntity {bank_id, bank_name}]}: the banks of BANKS (the ones a card can be bound with).
//   POST accounthighlatency/addBankcard  form user_cid, account_name, bank_card_no, bank_cid, id_card_no,
//        phone (BankCardEditVM.checkBankCard) -> BankCardCheckResult {verify_status 1}: an SMS code is
//        sent to the phone (logged). No real name yet, a holder other than the verified name, a card
//        of no known bank: 300.
//   POST accounthighlatency/checkBankcard  form user_cid, bank_card_no, check_msg (BankCardEditVM.submitBankCard)
//        -> BaseEntity: the card is the user's withdrawal card (replacing any other); a code other
//        than the one sent for this card: 300.
//   GET  account/query/carpool/bankcard  user_cid (BankCardNewVM, BankCardVM) -> CarpoolBankCardGet
//        {bankInfoEntity {accountName, bankCardNo, bankCid, bankName}}; no card: no bankInfoEntity.
//   DELETE account/user/bankcard       query user_cid, bank_card_no (BankCardNewVM.deleteWithdrawBankCard,
//        BankCardVM.unbindBankCard) -> BaseEntity; not the user's card: 300.
//   GET  account/queryPayBankCard      user_cid (BankCardNewVM.loadPaymentBankCard) -> PaymentBankCardInfoResp
//        {bind_banks: [], market_banks: []}: no payment cards (card pay is not taken here).
//   POST account/passenger/withdraw, account/driver/withdraw  form user_cid, money (yuan), account_* (WithdrawActivity)
//        -> WithdrawRequestResult {withdraw_id, tips}: the money leaves the role's withdrawable balance
//        to the bound card. No card, no money or more than withdrawable, or WITHDRAWALS_A_DAY used: 300.
//   GET  account/passenger/his, account/driver/his  user_cid, change_type (0 all, 1 income, 2 expense),
//        month (yyyyMM; empty: this month), page, page_size (BillingListVM) -> BalanceChangeHis
//        {actual_month, monthly_summary, list: BalanceChangeEntity (balance_change_id, balance_change
//        "+12.00"/"-5.00", change_desc, comment, change_time, withdraw_id)}: the role's bills of the
//        month, newest first. (account/driver/his is the driver's.)
//   GET  jdious/wallet/check/passwordRisk  user_cid, type (PaymentPsdVM.checkPasswordRisk) -> PasswordRiskEntity
//        {name: the verified real name, if any}: no risk found.
//   GET  jdious/password/status        user_cid (PaymentPsdVM.fetchPasswordStatus) -> PasswordStatus
//        {bt_password_status 1 set, 0 not}; the wallet answer carries it too (user_wallet_info.bt_info).
//   GET  jdious/wallet/check/checkCode user_cid, mpno, code (PaymentPsdVM.verifySmsCode) -> BaseEntity: the
//        SMS code last sent to the phone (user/sendCode, checked by StubServer); another code: CODE_REFUSED.
//   GET  jdious/wallet/check/password  user_cid, password (PaymentPsdVM.submitNewPassword: a new password
//        before it is confirmed) -> BaseEntity; not 6 digits, one digit repeated or a run (123456): 300.
//   POST jdious/account/save/password  form user_cid, password, type (first|modify|reset) -> BaseEntity: kept
//        (a first one when one is set already: 300; a modify before the old one was checked: 300).
//   GET  jdious/wallet/check/oldPassword  user_cid, old_password (PaymentPsdVM.checkOldPassword) -> BaseEntity;
//        none set or another password: CODE_WRONG_PASSWORD.
// Passwords come DES-encrypted as CryptoUtils.desEncrypt sends them (key PASSWORD_KEY).
//   GET  accounthighlatency/querySmallAuthing  user_cid (BankCardEditVM.querySmallAuthStatus) -> SmallAuthEntity {flag "0"}:
//        a card is bound here by the SMS code of addBankcard, so no small-amount check is ever in progress.
//   GET  carpool/passengerquery/cashBack/pop  user_cid, source (AccountVM, ProfileHomeViewModel) -> CashBackResp with no
//        modalData, and GET carpool/passengerquery/compensation/getDriverBreachCompensation  user_cid (AccountVM) ->
//        DriverBreachCompensationResp with no driverBreachCompensation: no cash back or compensation is paid in here.
//   GET  payment/trade/queryUserProfit  user_cid, query_source, third_price (GetUserProfitCase: the prepay page before its pay
//        list, ThreshPrePayActivity.fetchUserProfit; the passenger home) -> GetUserProfitInfoResp with no expose_text or
//        deduction_amount: no pay channel gives a discount here.
//   GET  payment/user/userprofile/freepay  user_cid, channel, agreement_no (PaySettingViewModel, FreePayActivity,
//        FreepayStatusPoller) -> FreepayInfo {weixin_pau_enable, zhima_pau_enable, zhima_pau2_enable,
//        douyinpay_pau_enable "1" signed / "0", freepay_switch [{payChannel, freepaySwitch, defaultPay}]
//        for each of FREEPAY_CHANNELS}; the older ali/wx/bt contracts are not offered ("0", 0).
//   POST payment/user/userprofile/freepay  form user_cid, channel (FreePayActivity.requestChannelSign) ->
//        FreepayResult {agreement_no, protocol_url, sign_info}: a contract waiting for the provider; an
//        unknown channel or one signed already: 300.
//   POST payment/user/userprofile/freepay/notify  form agreement_no: the provider's notice that the user signed
//        (only the provider, here a test, sends it; the pay SDKs are stand-ins that sign nothing). The
//        first signed channel is the default one. Unknown or signed already: 300.
//   POST payment/user/userprofile/switchPaymentChannel  form user_cid, channel (FreePayActivity.switchPayChannel)
//        -> BaseEntity: the default channel; a channel not signed: 300.
package com.belralor.booking.stubserver;

import static com.belralor.booking.stubserver.StubServer.param;

import static com.belralor.booking.stubserver.StubServer.fail;
import static com.belralor.booking.stubserver.StubServer.notLoggedIn;
import static com.belralor.booking.stubserver.StubServer.ok;
import static com.belralor.booking.stubserver.TaxiOrders.allow;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiPredicate;
import java.util.function.Consumer;

public class WalletAccounts {

    /** The bills a wallet opens with: role (1 passenger, 2 driver), fen, description. */
    static final Object[][] OPENING = {{1, 2000, "行程退款"}};
    /** The banks known by a card number's first six digits: prefix, bank_cid, bank_name. */
    static final String[][] BANKS = {{"622202", "102", "中国工商银行"}, {"621700", "105", "中国建设银行"},
            {"622848", "103", "中国农业银行"}};
    /** The password-free / pay-later contracts offered (FreePayActivity's channels). */
    static final String[] FREEPAY_CHANNELS = {"weixin_pau", "zhima_pau", "zhima_pau2", "douyinpay_pau"};
    static final int WITHDRAWALS_A_DAY = 3;
    /** A refusal: bad form, no card, not enough money, not the user's. */
    static final int CODE_REFUSED = 300;
    static final int CODE_WRONG_PASSWORD = 300;
    /** DriverVerifyVM.ERROR_ID_CARD_DUPLICATE: the ID number is another user's. */
    static final int CODE_ID_CARD_DUPLICATE = 130001;
    /** The key the app's PaymentPsdVM passes to CryptoUtils.desEncrypt for passwords. */
    static final String PASSWORD_KEY = "bShORr6y6EQ=";

    /** One bill. */
    static final class Bill {
        long id;
        int role;
        long fen;
        String desc;
        Date time = new Date();
        Long withdrawId;
    }

    /** One user's wallet and records. */
    static final class Account {
        long[] balance = new long[3];
        List<Bill> bills = new ArrayList<>();
        String name;
        String idNo;
        String[] card;
        String[] pendingCard;
        String pendingCode;
        String password;
        boolean oldPasswordChecked;
        Map<String, String> signed = new HashMap<>();
        String defaultChannel;
    }

    private final Map<String, Account> accounts = new HashMap<>();
    /** agreement_no -> {user_cid, channel} of a contract waiting for the provider. */
    private final Map<String, String[]> pendingContracts = new HashMap<>();
    private final Consumer<String> log;
    private final BiPredicate<String, String> smsCodeCheck;
    private final SecureRandom random = new SecureRandom();
    private long nextId = 9001;

    /** log: where the SMS code sent for a card goes; smsCodeCheck: (phone, code) is the SMS code last sent to the phone. */
    public WalletAccounts(Consumer<String> log, BiPredicate<String, String> smsCodeCheck) {
        this.log = log;
        this.smsCodeCheck = smsCodeCheck;
    }

    public synchronized JsonObject handle(String path, String method, Map<String, String> params) {
        String cid = param(params, "user_cid");
        if ("payment/user/userprofile/freepay/notify".equals(path)) {
            allow(method, "POST");
            String[] contract = pendingContracts.remove(param(params, "agreement_no"));
            if (contract == null) {
                return fail(CODE_REFUSED, "签约不存在");
            }
            Account a = account(contract[0]);
            a.signed.put(contract[1], param(params, "agreement_no"));
            if (a.defaultChannel == null) {
                a.defaultChannel = contract[1];
            }
            return ok();
        }
        switch (path) {
            case "payment/user/userprofile/freepay":
            case "payment/user/userprofile/switchPaymentChannel":
            case "user/identity/info":
            case "account/bankInfo":
            case "accounthighlatency/search/bankInfo":
            case "accounthighlatency/addBankcard":
            case "accounthighlatency/checkBankcard":
            case "account/query/carpool/bankcard":
            case "account/user/bankcard":
            case "account/queryPayBankCard":
            case "account/passenger/withdraw":
            case "account/driver/withdraw":
            case "account/passenger/his":
            case "account/driver/his":
            case "jdious/wallet/check/passwordRisk":
            case "jdious/wallet/check/checkCode":
            case "jdious/password/status":
            case "jdious/account/save/password":
            case "jdious/wallet/check/password":
            case "jdious/wallet/check/oldPassword":
                return cid.isEmpty() ? notLoggedIn() : serve(path, method, account(cid), params);
            case "accounthighlatency/querySmallAuthing":
            case "carpool/passengerquery/cashBack/pop":
            case "carpool/passengerquery/compensation/getDriverBreachCompensation":
            case "payment/trade/queryUserProfit":
                allow(method, "GET");
                if (cid.isEmpty()) return notLoggedIn();
                JsonObject answer = ok();
                if (path.endsWith("querySmallAuthing")) answer.addProperty("flag", "0");
                return answer;
            default:
                return null;
        }
    }

    /** The user's real-name record {name, ID number}; null when none was submitted (DriverOrders). */
    public synchronized String[] identity(String cid) {
        Account a = accounts.get(cid);
        return a == null || a.name == null ? null : new String[]{a.name, a.idNo};
    }

    /** The balances (and the withdrawal state with the card) for StubServer's wallet answer. */
    public synchronized void fillWallet(String cid, JsonObject answer) {
        Account a = account(cid);
        JsonObject info = answer.getAsJsonObject("user_wallet_info");
        info.addProperty("total_balance", a.balance[1] + a.balance[2]);
        info.addProperty("passenger_withdraw_balance", a.balance[1]);
        info.addProperty("passenger_able_withdraw_balance", a.balance[1]);
        info.addProperty("driver_balance", a.balance[2]);
        info.addProperty("driver_able_withdraw_balance", a.balance[2]);
        JsonObject bt = new JsonObject();
        bt.addProperty("bt_password_status", a.password == null ? 0 : 1);
        info.add("bt_info", bt);
        answer.add("passenger_withdraw_info", withdrawInfo(a, 1));
        answer.add("driver_withdraw_info", withdrawInfo(a, 2));
    }

    private JsonObject serve(String path, String method, Account a, Map<String, String> params) {
        switch (path) {
            case "payment/user/userprofile/freepay":
                allow(method, "GET", "POST");
                return "GET".equals(method) ? freepayInfo(a) : requestContract(a, param(params, "user_cid"), param(params, "channel"));
            case "payment/user/userprofile/switchPaymentChannel":
                allow(method, "POST");
                if (!a.signed.containsKey(param(params, "channel"))) {
                    return fail(CODE_REFUSED, "该支付方式未开通");
                }
                a.defaultChannel = param(params, "channel");
                return ok();
            case "user/identity/info":
                allow(method, "GET", "PUT");
                return "PUT".equals(method) ? verifyName(a, param(params, "name"), param(params, "idcard_no")) : identity(a);
            case "account/bankInfo":
                allow(method, "GET");
                String[] bank = bank(param(params, "bank_card_no"));
                if (bank == null) {
                    return fail(CODE_REFUSED, "暂不支持该银行卡");
                }
                JsonObject info = ok();
                info.addProperty("bank_cid", bank[1]);
                info.addProperty("bank_name", bank[2]);
                return info;
            case "accounthighlatency/search/bankInfo":
                allow(method, "GET");
                JsonArray banks = new JsonArray();
                for (String[] known : BANKS) {
                    JsonObject entity = new JsonObject();
                    entity.addProperty("bank_id", known[1]);
                    entity.addProperty("bank_name", known[2]);
                    banks.add(entity);
                }
                JsonObject list = ok();
                list.add("bank_info", banks);
                return list;
            case "accounthighlatency/addBankcard":
                allow(method, "POST");
                return addCard(a, params);
            case "accounthighlatency/checkBankcard":
                allow(method, "POST");
                if (a.pendingCard == null || !a.pendingCard[0].equals(param(params, "bank_card_no"))
                        || !a.pendingCode.equals(param(params, "check_msg"))) {
                    return fail(CODE_REFUSED, "验证码错误");
                }
                a.card = a.pendingCard;
                a.pendingCard = null;
                return ok();
            case "account/query/carpool/bankcard":
                allow(method, "GET");
                JsonObject cards = ok();
                if (a.card != null) {
                    JsonObject card = new JsonObject();
                    card.addProperty("accountName", a.card[3]);
                    card.addProperty("bankCardNo", a.card[0]);
                    card.addProperty("bankCid", a.card[1]);
                    card.addProperty("bankName", a.card[2]);
                    cards.add("bankInfoEntity", card);
                }
                return cards;
            case "account/user/bankcard":
                allow(method, "DELETE");
                if (a.card == null || !a.card[0].equals(param(params, "bank_card_no"))) {
                    return fail(CODE_REFUSED, "银行卡不存在");
                }
                a.card = null;
                return ok();
            case "account/queryPayBankCard":
                allow(method, "GET");
                JsonObject payCards = ok();
                payCards.add("bind_banks", new JsonArray());
                payCards.add("market_banks", new JsonArray());
                return payCards;
            case "account/passenger/withdraw":
            case "account/driver/withdraw":
                allow(method, "POST");
                return withdraw(a, path.contains("passenger") ? 1 : 2, param(params, "money"));
            case "account/passenger/his":
            case "account/driver/his":
                allow(method, "GET");
                return bills(a, path.contains("passenger") ? 1 : 2, param(params, "change_type"), param(params, "month"));
            case "jdious/wallet/check/passwordRisk":
                allow(method, "GET");
                JsonObject risk = ok();
                risk.addProperty("name", a.name);
                return risk;
            case "jdious/wallet/check/checkCode":
                allow(method, "GET");
                String phone = StubServer.phoneOf(param(params, "mpno"));
                return phone != null && smsCodeCheck.test(phone, param(params, "code")) ? ok() : fail(CODE_REFUSED, "验证码错误");
            case "jdious/password/status":
                allow(method, "GET");
                JsonObject status = ok();
                status.addProperty("bt_password_status", a.password == null ? 0 : 1);
                return status;
            case "jdious/wallet/check/password":
                allow(method, "GET");
                String password = plain(param(params, "password"));
                return password.matches("\\d{6}") && !"0123456789".contains(password) && !"9876543210".contains(password)
                        && !password.matches("(\\d)\\1{5}") ? ok() : fail(CODE_REFUSED, "支付密码过于简单");
            case "jdious/account/save/password":
                allow(method, "POST");
                String type = param(params, "type");
                if (plain(param(params, "password")).isEmpty() || ("first".equals(type) && a.password != null)
                        || ("modify".equals(type) && !a.oldPasswordChecked)) {
                    return fail(CODE_REFUSED, "支付密码设置失败");
                }
                a.password = plain(param(params, "password"));
                a.oldPasswordChecked = false;
                return ok();
            default: // jdious/wallet/check/oldPassword
                allow(method, "GET");
                a.oldPasswordChecked = a.password != null && a.password.equals(plain(param(params, "old_password")));
                return a.oldPasswordChecked ? ok() : fail(CODE_WRONG_PASSWORD, "支付密码错误");
        }
    }

    /** The password as typed: the DES text decrypted; "" when it is not such a text. */
    private static String plain(String sent) {
        try {
            return StubServer.desDecrypt(sent, PASSWORD_KEY);
        } catch (Exception e) {
            return "";
        }
    }

    /** A number as CryptoUtils.desEncrypt sends it (DES/CBC, key and IV the key's first 8 characters), or as is when it is not. */
    static String decrypt(String text) {
        for (String key : StubServer.MPNO_KEYS) {
            try {
                return StubServer.desDecrypt(text, key);
            } catch (Exception e) {
                // not this key
            }
        }
        return text;
    }

    private static JsonObject freepayInfo(Account a) {
        JsonObject answer = ok();
        JsonArray switches = new JsonArray();
        for (String channel : FREEPAY_CHANNELS) {
            boolean signed = a.signed.containsKey(channel);
            answer.addProperty(channel + "_enable", signed ? "1" : "0");
            JsonObject entry = new JsonObject();
            entry.addProperty("payChannel", channel);
            entry.addProperty("freepaySwitch", signed ? 1 : 0);
            entry.addProperty("defaultPay", channel.equals(a.defaultChannel));
            switches.add(entry);
        }
        answer.addProperty("ali_freepay_enable", "0");
        answer.addProperty("wx_freepay_enable", "0");
        answer.addProperty("bt_freepay_enable", 0);
        answer.add("freepay_switch", switches);
        return answer;
    }

    private JsonObject requestContract(Account a, String cid, String channel) {
        if (!Arrays.asList(FREEPAY_CHANNELS).contains(channel) || a.signed.containsKey(channel)) {
            return fail(CODE_REFUSED, "暂不支持开通");
        }
        String agreementNo = "AG" + nextId++;
        pendingContracts.put(agreementNo, new String[]{cid, channel});
        JsonObject answer = ok();
        answer.addProperty("agreement_no", agreementNo);
        answer.addProperty("protocol_url", "agreement_no=" + agreementNo + "&channel=" + channel);
        answer.addProperty("sign_info", "agreement_no=" + agreementNo);
        return answer;
    }

    private JsonObject verifyName(Account a, String name, String idNo) {
        idNo = decrypt(idNo).toUpperCase();
        if (name.isEmpty() || !idNo.matches("\\d{17}[\\dX]")) {
            return fail(CODE_REFUSED, "请输入正确的姓名和身份证号");
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idNo.charAt(i) - '0') * weights[i];
        }
        if ("10X98765432".charAt(sum % 11) != idNo.charAt(17)) {
            return fail(CODE_REFUSED, "身份证号码有误");
        }
        for (Account other : accounts.values()) {
            if (other != a && idNo.equals(other.idNo)) {
                return fail(CODE_ID_CARD_DUPLICATE, "该身份证已被其他账号认证");
            }
        }
        a.name = name;
        a.idNo = idNo;
        return ok();
    }

    private static JsonObject identity(Account a) {
        JsonObject answer = ok();
        if (a.name != null) {
            answer.addProperty("name", a.name);
            answer.addProperty("idcard_no", a.idNo);
            answer.addProperty("state_identity", true);
        }
        return answer;
    }

    private JsonObject addCard(Account a, Map<String, String> params) {
        String holder = param(params, "account_name");
        String[] bank = bank(param(params, "bank_card_no"));
        if (a.name == null) {
            return fail(CODE_REFUSED, "请先完成实名认证");
        }
        if (!a.name.equals(holder)) {
            return fail(CODE_REFUSED, "持卡人须为实名认证本人");
        }
        if (bank == null) {
            return fail(CODE_REFUSED, "暂不支持该银行卡");
        }
        a.pendingCard = new String[]{param(params, "bank_card_no"), bank[1], bank[2], holder};
        a.pendingCode = String.valueOf(100000 + random.nextInt(900000));
        log.accept("[stub-server] bank card SMS code for " + param(params, "phone") + ": " + a.pendingCode);
        JsonObject answer = ok();
        answer.addProperty("verify_status", 1);
        return answer;
    }

    private JsonObject withdraw(Account a, int role, String money) {
        long fen;
        try {
            fen = new BigDecimal(money).movePointRight(2).longValueExact();
        } catch (RuntimeException e) {
            fen = 0;
        }
        if (a.card == null) {
            return fail(CODE_REFUSED, "请先绑定银行卡");
        }
        if (fen <= 0 || fen > a.balance[role]) {
            return fail(CODE_REFUSED, "提现金额超出可提现余额");
        }
        if (withdrawalsToday(a, role) >= WITHDRAWALS_A_DAY) {
            return fail(CODE_REFUSED, "今日提现次数已用完");
        }
        Bill bill = bill(a, role, -fen, "提现");
        bill.withdrawId = bill.id;
        JsonObject answer = ok();
        answer.addProperty("withdraw_id", bill.id);
        answer.addProperty("tips", "提现到" + a.card[2] + "，预计1-3个工作日到账");
        return answer;
    }

    private JsonObject bills(Account a, int role, String changeType, String month) {
        SimpleDateFormat monthFormat = new SimpleDateFormat("yyyyMM");
        String actual = month.isEmpty() ? monthFormat.format(new Date()) : month;
        JsonArray list = new JsonArray();
        long in = 0;
        long out = 0;
        for (int i = a.bills.size() - 1; i >= 0; i--) {
            Bill bill = a.bills.get(i);
            if (bill.role != role || !actual.equals(monthFormat.format(bill.time))) {
                continue;
            }
            if (bill.fen > 0) {
                in += bill.fen;
            } else {
                out -= bill.fen;
            }
            if (("1".equals(changeType) && bill.fen < 0) || ("2".equals(changeType) && bill.fen > 0)) {
                continue;
            }
            JsonObject json = new JsonObject();
            json.addProperty("balance_change_id", String.valueOf(bill.id));
            json.addProperty("balance_change", (bill.fen > 0 ? "+" : "-") + BigDecimal.valueOf(Math.abs(bill.fen), 2));
            json.addProperty("change_desc", bill.desc);
            json.addProperty("comment", "");
            json.addProperty("change_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(bill.time));
            if (bill.withdrawId != null) {
                json.addProperty("withdraw_id", bill.withdrawId);
            }
            list.add(json);
        }
        JsonObject answer = ok();
        answer.addProperty("actual_month", actual);
        answer.addProperty("monthly_summary", "收入 " + BigDecimal.valueOf(in, 2) + " 支出 " + BigDecimal.valueOf(out, 2));
        answer.add("list", list);
        return answer;
    }

    private static JsonObject withdrawInfo(Account a, int role) {
        JsonObject json = new JsonObject();
        json.addProperty("withdraw_times", Math.max(0, WITHDRAWALS_A_DAY - withdrawalsToday(a, role)));
        json.addProperty("withdrawEnable", 1);
        if (a.card != null) {
            json.addProperty("bankCardNo", a.card[0]);
            json.addProperty("bankCid", a.card[1]);
            json.addProperty("bankName", a.card[2]);
            json.addProperty("accountName", a.card[3]);
        }
        return json;
    }

    private static int withdrawalsToday(Account a, int role) {
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
        String today = day.format(new Date());
        int n = 0;
        for (Bill bill : a.bills) {
            if (bill.role == role && bill.withdrawId != null && today.equals(day.format(bill.time))) {
                n++;
            }
        }
        return n;
    }

    private Account account(String cid) {
        Account a = accounts.get(cid);
        if (a == null) {
            a = new Account();
            accounts.put(cid, a);
            for (Object[] entry : OPENING) {
                bill(a, (Integer) entry[0], (Integer) entry[1], (String) entry[2]);
            }
        }
        return a;
    }

    private Bill bill(Account a, int role, long fen, String desc) {
        Bill bill = new Bill();
        bill.id = nextId++;
        bill.role = role;
        bill.fen = fen;
        bill.desc = desc;
        a.bills.add(bill);
        a.balance[role] += fen;
        return bill;
    }

    private static String[] bank(String cardNo) {
        if (!cardNo.matches("\\d{16,19}")) {
            return null;
        }
        for (String[] bank : BANKS) {
            if (cardNo.startsWith(bank[0])) {
                return bank;
            }
        }
        return null;
    }
}
