package jacuzzi.util.fsm;

/**
 * The actions of a finite state machine whose states may time out.
 *
 * @param <S> the states.
 * @param <I> the inputs.
 */
public interface TimedFSMAction<S, I> {

    /**
     * May throw IllegalArgumentException for an input the state cannot take.
     */
    S processInput(S state, I input) throws IllegalArgumentException;

    S init();

    boolean isFinalState(S state);

    void timedOut(S state);
}
