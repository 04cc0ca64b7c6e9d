package com.tortelix.order.service.logic.interactor.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.tortelix.order.service.data.api.response.carpool.item.GetEmergencyContactData;
import com.tortelix.order.service.data.api.response.other.GetEmergencyContactResp;
import com.tortelix.order.service.logic.modle.OrderListComponentModel;
import java.util.ArrayList;
import java.util.Collections;
import org.junit.Test;

/** Safety centre: the order list asks the user to set a safety contact only when the reply lists none. */
public class EmergencyContactCaseTest {

    @Test
    public void cardShowsOnlyWhenTheContactListIsEmpty() {
        EmergencyContactCase useCase = new EmergencyContactCase();
        GetEmergencyContactResp none = new GetEmergencyContactResp();
        none.setContact_info(new ArrayList<>());
        OrderListComponentModel card = useCase.toModel(none);
        assertEquals("安全联系人", card.getTitle());
        assertEquals("去设置", card.getButtonStr());
        assertEquals(303, card.componentType);

        GetEmergencyContactResp one = new GetEmergencyContactResp();
        one.setContact_info(Collections.singletonList(new GetEmergencyContactData()));
        assertNull(useCase.toModel(one));
        // a failed call (onErrorReturn gives code -1 and no list) hides the card
        GetEmergencyContactResp failed = new GetEmergencyContactResp();
        failed.setCode(-1);
        assertNull(useCase.toModel(failed));
        assertNull(useCase.toModel(null));
    }
}
