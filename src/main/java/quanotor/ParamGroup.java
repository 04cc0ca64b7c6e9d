package quanotor;

import java.util.ArrayList;
import java.util.List;

/**
 * The parameters of a reported event.
 */
public class ParamGroup {
    public final List<ParamItem> params = new ArrayList<>();
}
