package com.solmevel.handlerelated.thumbnails;

/*本地分类文件的处理*/
public class ThumbImageLocalGenerateHandle extends ThumbImageGenerateHandle {

}
