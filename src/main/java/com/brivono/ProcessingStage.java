package com.brivono;

/**
 * One stage of the log pipeline: execute runs this stage on its input and hands the result to the
 * next stage.
 */
public abstract class ProcessingStage {
    private ProcessingStage next;
    private byte[] input;

    public ProcessingStage() {
    }

    public ProcessingStage(ProcessingStage next) {
        this.next = next;
    }

    protected abstract byte[] process(byte[] data);

    public void setInput(byte[] data) {
        input = data;
    }

    public final byte[] execute() {
        return run(input);
    }

    private byte[] run(byte[] data) {
        byte[] out = process(data);
        return next == null ? out : next.run(out);
    }
}
