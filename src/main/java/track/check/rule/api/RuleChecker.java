/*
 * Contract for rules: check maps a value to a result code, and describe gives the rule's text that
 * error reports embed.
 */
package track.check.rule.api;

/**
 * Description 规则校验器
 *
 */

public interface RuleChecker<KV> {
    /**
     * 校验参数值符合规则
     */
    public int check(KV val);

    public String describe();
}
