/*
 * Runs an Option's process on a message only when that Option's preCheck accepts it.
 */
package tv.athena.live.streamaudience.audience.handle;

public class HandleMsg implements IHandleMsg {

    private Option mOption;

    public HandleMsg(Option option) {
        mOption = option;
    }

    @Override
    public void handle(Object msg) {
        // A false preCheck drops the message with no other effect.
        if (mOption.preCheck(msg)) {
            mOption.process(msg);
        }
    }
}
