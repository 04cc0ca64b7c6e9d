package com.tortelix.order.service.data.repository;

import static org.junit.Assert.assertTrue;
import com.belralor.booking.stubserver.StubServer;
import com.tortelix.order.service.OrderEngine;
import com.tortelix.order.service.config.IOrderHttpFactory;
import com.tortelix.order.service.config.OrderConfig;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.logic.interactor.UserCase;
import com.tortelix.order.service.logic.interactor.callback.CustomCallBack;
import com.tortelix.order.service.logic.interactor.carpool.passenger.radar.UpdateCommentCase;
import com.tortelix.order.service.logic.interactor.common.account.DeletePaymentBankCardCase;
import com.tortelix.order.service.logic.interactor.common.account.GetPaymentBankCardInfoCase;
import com.tortelix.order.service.logic.param.carpool.common.UserCidParam;
import com.tortelix.order.service.logic.param.carpool.passenger.radar.UpdateCommentParam;
import com.tortelix.order.service.logic.param.common.account.DeletePaymentBankCardParam;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
/** Bank cards (wallet) and ride comment updates: the request each use case sends through its repository and API. */
public class AccountAndCommentRequestTest {

    private final StubServer server = new StubServer();
    private final List<String> log = new CopyOnWriteArrayList<>();
    private final OrderConfig oldConfig = OrderEngine.getInstance().orderConfig;

    @Before
    public void setUp() throws Exception {
        final String base = server.setLog(log::add).start();
        final Retrofit retrofit = new Retrofit.Builder().baseUrl(base.endsWith("/") ? base : base + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build();
        OrderEngine.getInstance().orderConfig = new OrderConfig().registerHttpHandler(new IOrderHttpFactory() {
            @Override
            public <T> T createApi(Class<T> cls) { return retrofit.create(cls); }
        });
    }

    @After
    public void tearDown() {
        server.stop(); OrderEngine.getInstance().orderConfig = oldConfig;
    }

    private <P> String send(UserCase<?, ?, P> userCase, P param) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        userCase.execute(param, (com.tortelix.order.service.logic.interactor.callback.CaseCallBack) new CustomCallBack<BaseEntity>() { // typed: a refusal is made into it
            @Override public void onSuccess(BaseEntity result) { done.countDown(); }
            @Override public void onFail(BaseEntity result) { done.countDown(); }
            @Override public void onError(Throwable e) { done.countDown(); }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return log.remove(log.size() - 1);
    }

    @Test
    public void bankCardsAreListedAndUnboundByTheUsersIds() throws Exception {
        String list = send(new GetPaymentBankCardInfoCase(), new UserCidParam("u7"));
        assertTrue(list, list.contains("GET /account/queryPayBankCard {user_cid=u7}"));
        String unbind = send(new DeletePaymentBankCardCase(), new DeletePaymentBankCardParam("u7", "b3"));
        assertTrue(unbind, unbind.contains("GET /account/unbindPayBankCard {user_cid=u7, user_pay_bank_id=b3}"));
    }

    @Test
    public void commentUpdateSendsOnlyTheFieldsSet() throws Exception {
        UpdateCommentParam param = new UpdateCommentParam("r9", "u7", "two bags", null, null);
        String put = send(new UpdateCommentCase(), param);
        assertTrue(put, put.startsWith("[stub-server] PUT /carpool/book/passenger/ride {"));
        assertTrue(put, put.contains("user_cid=u7") && put.contains("ride_id=r9") && put.contains("initiator_comment=two bags"));
        assertTrue(put, put.contains("highway_pre_pay_select=0") && !put.contains("tip_price") && !put.contains("pay_highway_fee"));
    }
}
