/*
 * Process-wide holder, created eagerly when the class loads, that gives shared access to one
 * TransferFileParserHandle.
 */
package com.solmevel.handlerelated.transfer.instance;

import com.solmevel.handlerelated.transfer.handlemode.TransferFileParserHandle;

public class TransferFileHandleInStance
{
    public static TransferFileHandleInStance transFHInStance = new TransferFileHandleInStance();

    /**
     * Built with the argument 0 when the holder is created. setTransferFileParserHandle replaces
     * it for every caller, because the holder is shared.
     */
    private TransferFileParserHandle mTransferFileParserHandle = new TransferFileParserHandle(0);

    public static TransferFileHandleInStance getInstance()
    {

        return transFHInStance;
    }

    public TransferFileParserHandle getTransferFileParserHandle()
    {
        return mTransferFileParserHandle;
    }

    public void setTransferFileParserHandle(TransferFileParserHandle mTransferFileParserHandle)
    {
        this.mTransferFileParserHandle = mTransferFileParserHandle;
    }
}
