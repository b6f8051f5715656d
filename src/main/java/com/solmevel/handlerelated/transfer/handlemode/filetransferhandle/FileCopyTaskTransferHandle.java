/*
 * Empty subclass of CopyTaskTransferHandle, which the local copy handle extends.
 */
package com.solmevel.handlerelated.transfer.handlemode.filetransferhandle;

import com.solmevel.handlerelated.transfer.handlemode.CopyTaskTransferHandle;

public class FileCopyTaskTransferHandle extends CopyTaskTransferHandle {
	
}
