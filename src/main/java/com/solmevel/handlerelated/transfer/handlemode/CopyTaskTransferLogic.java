/*
 * refreshArray swaps the parser handle's finished and error task lists for two new empty lists, so
 * entries held before the call are no longer reachable through that handle.
 */
package com.solmevel.handlerelated.transfer.handlemode;

import com.solmevel.handlerelated.transfer.handlemode.bean.CopyTaskInfoBean;
import com.solmevel.handlerelated.transfer.instance.TransferFileHandleInStance;

import java.util.ArrayList;

public class CopyTaskTransferLogic {
	
	
	public void refreshArray(){
		
		//1.重新初始化 完成传输任务数组
		ArrayList<CopyTaskInfoBean> errorTaskArray = new ArrayList<CopyTaskInfoBean>();
		ArrayList<CopyTaskInfoBean> finishTaskArray = new ArrayList<CopyTaskInfoBean>();
				
		TransferFileHandleInStance.getInstance().getTransferFileParserHandle().setM_FinishTaskArray(finishTaskArray);
		TransferFileHandleInStance.getInstance().getTransferFileParserHandle().setM_ErrorTaskArray(errorTaskArray);
		
	}
	
	public int deleteCopyTaskInfoDBAllData(int status) {

		 return 0;
	}
}
