/*
 * Image picker grid that keeps one list of ImageInfo tiles with an add tile at the end, rendered
 * by ImageAdapter. The host passes the current selection to Update, which syncs the list. Update
 * then compresses each new image with Luban and can stamp text lines as a watermark. Each file
 * goes to ImageShowListener.UploadListener, flagged with its local path. The host reports back
 * through uploadSuc or uploadFail with that path, which moves the tile to success or failure. Taps
 * raise add, delete and re-upload callbacks, or open an XPopup viewer.
 */
package com.galdarix.rrs.widget.imgshow;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galdarix.rrs.R;
import com.galdarix.rrs.glide.GlideHelper;
import com.galdarix.rrs.utils.GridSpacingItemDecoration;
import com.galdarix.rrs.utils.OnDoubleClickListener;
import com.galdarix.rrs.utils.ToastUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class ImageShowView extends LinearLayout {

    /**
     * Static, so all instances share one limit, and each constructor overwrites it with its own
     * attribute value.
     */
    static int max;
    /**
     * The same list instance the adapter displays. Each change here is followed by a notify call
     * or setNewData so the grid matches.
     */
    List<ImageInfo> listImg = new ArrayList();
    boolean isEnabled = true;
    RecyclerView rvImg;
    int lineMax;
    ImageAdapter mAdapter;
    int addImg;
    boolean isFull;
    private ImageShowListener imageShowListener;
    private Context ctx;

    public ImageShowView(Context context) {
        this(context, null);
    }

    public ImageShowView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        ctx = context;
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.ImageShowView);
        int maxTemp = ta.getInteger(R.styleable.ImageShowView_max, 6);
        lineMax = ta.getInteger(R.styleable.ImageShowView_linemax, 3);
        addImg = ta.getResourceId(R.styleable.ImageShowView_addres, R.mipmap.imgshow_add_pic);
        isFull = ta.getBoolean(R.styleable.ImageShowView_full, true);
        ta.recycle();
        max = maxTemp;
        // Clamping gives the grid at least 3 columns when full and 2 otherwise, which keeps
        // ImageAdapter's width division above zero.
        if (lineMax < 3) {
            lineMax = 3;
        }
        // For example, lineMax 4 with full set to false gives a span of 3.
        int span = lineMax;
        if (!isFull) {
            span--;
        }
        LayoutInflater.from(context).inflate(R.layout.imgshow_layout, this);
        rvImg = (RecyclerView) findViewById(R.id.rv_img);
        rvImg.setLayoutManager(new GridLayoutManager(context, span));
        rvImg.addItemDecoration(new GridSpacingItemDecoration(span, getResources().getDimensionPixelOffset(R.dimen.dp_10), getResources().getDimensionPixelOffset(R.dimen.dp_10)));
        // The add tile is added before the adapter is built, so the grid starts with just that
        // tile.
        addInfo();
        mAdapter = new ImageAdapter(listImg, addImg, span);
        mAdapter.setHasStableIds(true);
        mAdapter.bindToRecyclerView(rvImg);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (OnDoubleClickListener.CanClick.NoClick()) return;
                if (view.getId() == R.id.iv_btn) {
                    if (!isEnabled) {
                        return;
                    }
                    // A failed tile's button asks the host to retry. ReuploadImg is the method
                    // that resets the state and uploads again.
                    if (mAdapter.getItem(position).getState() == ImgStatus.IMG_FAIL) {//重新上传
                        if (imageShowListener != null) {
                            imageShowListener.ReUploadListener(position);
                        }
                    } else {//删除
                        if (imageShowListener != null) {
                            imageShowListener.DeleteListener(position);
                            // Removal comes after the callback, so the host gets the position
                            // before the list shifts. It only happens when a listener is set.
                            Remove(position);
                        }
                    }
                }
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (OnDoubleClickListener.CanClick.NoClick()) return;
                if (mAdapter.getItem(position).getState() == ImgStatus.IMG_ADD) {//新增
                    // Disabling blocks adding, deleting and retrying, but previews stay available.
                    if (!isEnabled) {
                        return;
                    }
                    if (imageShowListener != null) {
                        imageShowListener.AddListener();
                    }
                } else {
                    // Preview order matches adapter positions because the add tile is kept last.
                    // Preview uses the watermarked or local path, else the server URL.
                    List<Object> urls = new ArrayList<>();
                    for (ImageInfo item : getListImg()) {
                        if (TextUtils.isEmpty(item.getWaterPath())) {
                            urls.add(TextUtils.isEmpty(item.getPath()) ? item.getUrl() : item.getPath());
                        } else {
                            urls.add(item.getWaterPath());
                        }
                    }
                    // The viewer opens at the tapped position and loads each string through
                    // ImageLoader below.
                    new XPopup.Builder(context)
                            .asImageViewer(null, position, urls, false, false, -1, -1, -1, false, null, new ImageLoader())
                            .show();
                }
            }
        });
    }

    /**
     * 显示后台返回的照片
     *
     * @param url
     */
    public void setImage(String url) {
        // Replaces every tile, including the add tile, with server images marked as uploaded.
        // "a.jpg,b.jpg" yields two IMG_SUC items and no add tile. An empty string leaves the list
        // untouched.
        if (TextUtils.isEmpty(url)) return;
        listImg.clear();
        String[] urls = url.split(",");
        for (String item : urls) {
            ImageInfo imageInfo = new ImageInfo();
            imageInfo.setUrl(item);
            imageInfo.setState(ImgStatus.IMG_SUC);
            listImg.add(imageInfo);
        }
        mAdapter.setNewData(listImg);
    }

    /**
     * 显示图片
     *
     * @param listImgs
     */
    public void setImage(List<ImageInfo> listImgs) {
        // Replaces the list wholesale, so an add tile is present only if the caller's list
        // contains one. Null or empty input changes nothing.
        if (null == listImgs || listImgs.isEmpty()) return;
        listImg.clear();
        listImg.addAll(listImgs);
        mAdapter.setNewData(listImg);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only the flag changes, and the click handlers read it to ignore add, delete and retry
        // taps.
        isEnabled = enabled;
    }

    /**
     * 初始化 添加按钮状态
     */
    private void addInfo() {
        ImageInfo imageInfo = new ImageInfo();
        imageInfo.setState(ImgStatus.IMG_ADD);
        // Empty strings instead of unset fields let Update compare paths against this tile with
        // equals.
        imageInfo.setFlag("");
        imageInfo.setPath("");
        imageInfo.setUrl("");
        listImg.add(imageInfo);
    }

    /**
     * 清空数据
     */
    public void clear() {
        // Does nothing when only the add tile is left. Otherwise it resets the list to a lone add
        // tile.
        if (listImg.size() > 1 || listImg.get(0).getState() != ImgStatus.IMG_ADD) {
            listImg.clear();
            addInfo();
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 上传接口
     *
     * @param mData
     */
    public void Update(List<ImageInfo> mData) {
        Update(mData, null);
    }

    /**
     * 上传接口
     *
     * @param mData 要显示的照片
     * @param name  添加水印文字
     */
    public void Update(List<ImageInfo> mData, List<String> name) {
        //添加不存在的图片
        for (ImageInfo item : mData) {
            if (TextUtils.isEmpty(item.getPath())) {
                continue;
            }
            boolean isFind = false;
            for (ImageInfo info : listImg) {
                if (info.getPath().equals(item.getPath())) {
                    isFind = true;
                    break;
                }
            }
            // New images start as IMG_UPLOAD with their path as flag. They are inserted at size -
            // 1, just ahead of the add tile, which keeps it last.
            if (!isFind) {
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.setPath(item.getPath());
                imageInfo.setState(ImgStatus.IMG_UPLOAD);
                imageInfo.setFlag(imageInfo.getPath());
                listImg.add(listImg.size() - 1, imageInfo);
            }
        }
        // mData is treated as the complete selection. Any tile whose path is not in it is dropped,
        // except the add tile.
        Iterator<ImageInfo> it1 = listImg.iterator();
        while (it1.hasNext()) {
            ImageInfo item = it1.next();
            boolean isFind = false;
            for (ImageInfo info : mData) {
                if (info.getPath().equals(item.getPath())) {
                    isFind = true;
                    break;
                }
            }
            //删除不存在的照片
            if (!isFind) {
                if (item.getState() != ImgStatus.IMG_ADD) {
                    it1.remove();
                }
            }
        }
        // Drops the last entry, the add tile, once photos reach the limit. With max 6, six photos
        // plus the add tile make 7, so the add tile goes, and Remove later puts it back.
        if (listImg.size() > max) {
            listImg.remove(listImg.size() - 1);
        }
        mAdapter.setNewData(listImg);
        //上传图片
        for (ImageInfo item : listImg) {
            // Only pending or failed items without a server URL are sent, so tiles already
            // uploaded are not sent again.
            if (TextUtils.isEmpty(item.getUrl()) && (item.getState() == ImgStatus.IMG_UPLOAD || item.getState() == ImgStatus.IMG_FAIL)) {
                if (null != name && !name.isEmpty()) {
                    addWaterMark(item, name);
                } else {
                    uploadImg(item);
                }
            }
        }
    }

    /**
     * 重新上传
     *
     * @param position
     */
    public void ReuploadImg(int position) {
        // The state is set and the grid refreshed before compression starts, so the tile shows
        // gray with a progress bar. The watermark is not redrawn; uploadImg reuses any existing
        // waterPath.
        mAdapter.getItem(position).setState(ImgStatus.IMG_UPLOAD);
        mAdapter.notifyDataSetChanged();
        uploadImg(mAdapter.getItem(position));

    }

    /**
     * 添加水印上传图片
     *
     * @param item
     * @param name
     */
    private void addWaterMark(final ImageInfo item, final List<String> name) {
        // Files at or below 100 KB are left uncompressed. The filter also leaves out empty paths
        // and .gif files in any letter case.
        Luban.with(ctx)
                .load(item.getPath())
                .ignoreBy(100)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        // The compressed file is not used here. The watermark is drawn on a fresh
                        // decode of the original path.
                        if (null != name && !name.isEmpty()) {
                            Bitmap wmBitmap = BitmapFactory.decodeFile(item.getPath());
                            // Text size scales at 4 per 320 pixels of width, with a floor of 8. A
                            // 1280 px image gives 16; a 400 px image gives 5, which is raised to
                            // 8.
                            float size = wmBitmap.getWidth() * 4f / 320f;//图片宽为320，文字大小为4，所以等比缩放
                            if (size < 8) {
                                size = 8;//文字过小强制调为8
                            }
                            LinearLayout linearLayout_all = new LinearLayout(ctx);
                            linearLayout_all.setOrientation(LinearLayout.VERTICAL);
                            for (String item : name) {
                                LinearLayout linearLayout = new LinearLayout(ctx);
                                linearLayout = (LinearLayout) LayoutInflater.from(ctx).inflate(R.layout.imgshow_watermark_textview, linearLayout);
                                // Each text line is as wide as the image, so wrapping follows the
                                // photo's width.
                                linearLayout.setLayoutParams(new LinearLayout.LayoutParams(wmBitmap.getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT));
                                TextView textView = (TextView) linearLayout.findViewById(R.id.tv);
                                textView.setText(item);
                                textView.setTextSize(size);
                                linearLayout_all.addView(linearLayout);
                            }
                            // The text column is rendered to a bitmap as wide as the image, placed
                            // bottom-left with zero offsets, and saved under the external cache's
                            // Images folder.
                            Bitmap parentBitmap = WaterMarkUtil.convertViewToBitmap(linearLayout_all, wmBitmap.getWidth());
                            wmBitmap = WaterMarkUtil.createWaterMaskLeftBottom(ctx, wmBitmap, parentBitmap, 0, 0);
                            String path = WaterMarkUtil.saveBitmapToDir(ctx, ctx.getExternalCacheDir().getPath() + File.separator + "Images", wmBitmap);
                            // If saving gives no path, waterPath stays unset and uploadImg falls
                            // back to the original file.
                            if (!TextUtils.isEmpty(path)) {
                                item.setWaterPath(path);
                            }
                        }
                        uploadImg(item);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A compression error still uploads, only without the watermark.
                        uploadImg(item);
                    }
                }).launch();
    }

    /**
     * 压缩图片上传
     *
     * @param item
     */
    private void uploadImg(final ImageInfo item) {
        String imgPath = item.getWaterPath();
        if (TextUtils.isEmpty(item.getWaterPath())) {
            imgPath = item.getPath();
        }
        Luban.with(ctx)
                .load(imgPath)
                .ignoreBy(100)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        if (imageShowListener != null) {
                            // The flag is the local path set in Update, so the host can pass it
                            // back to uploadSuc or uploadFail.
                            imageShowListener.UploadListener(file, item.getFlag());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (imageShowListener != null) {
                            // On a compression error the uncompressed original is sent, even when
                            // a watermarked copy exists.
                            imageShowListener.UploadListener(new File(item.getPath()), item.getFlag());
                        }
                    }
                }).launch();
    }

    /**
     * 上传成功
     *
     * @param path
     * @param url
     * @param name
     */
    public void uploadSuc(String path, String url, String name) {
        boolean isSuc = false;
        // Only the first tile with that local path is updated. Once its URL is set, Update no
        // longer uploads it.
        for (ImageInfo item : listImg) {
            if (path.equals(item.getPath())) {
                item.setUrl(url);
                item.setName(name);
                item.setState(ImgStatus.IMG_SUC);
                isSuc = true;
                break;
            }
        }
        if (isSuc) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 上传失败
     *
     * @param path
     */
    public void uploadFail(String path, String msg) {
        boolean isFail = false;
        for (ImageInfo item : listImg) {
            if (path.equals(item.getPath())) {
                item.setState(ImgStatus.IMG_FAIL);
                isFail = true;
                break;
            }
        }
        if (isFail) {
            mAdapter.notifyDataSetChanged();
        }
        // The toast shows even when no tile matched. An empty message falls back to the default
        // text.
        if (TextUtils.isEmpty(msg))
            ToastUtil.show("图片上传失败");
        else
            ToastUtil.show(msg);
    }

    /**
     * 移除一张图片
     *
     * @param position
     */
    private void Remove(int position) {
        listImg.remove(position);
        boolean isAdd = false;
        for (ImageInfo item : listImg) {
            if (item.getState() == ImgStatus.IMG_ADD) {
                isAdd = true;
                break;
            }
        }
        // The add tile is appended again if the max trim in Update had removed it. Deleting one of
        // 6 photos at max 6 leaves 5 photos plus the add tile.
        if (!isAdd) {
            addInfo();
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 获取图片对象
     *
     * @return
     */
    public List<ImageInfo> getListImg() {
        // Returns a new list without the add tile; its ImageInfo objects are the ones the grid
        // shows.
        List<ImageInfo> list = new ArrayList<>();
        for (ImageInfo item : mAdapter.getData()) {
            if (item.getState() != ImgStatus.IMG_ADD) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * 上限图片张数
     *
     * @return
     */
    public int getMax() {
        // Reads the static limit, which holds the value from the most recently constructed view.
        return max;
    }

    /**
     * 设置图片监听事件
     *
     * @param listener
     */
    public void setImageShowListener(ImageShowListener listener) {
        imageShowListener = listener;
    }

    /**
     * Loads images for XPopup; each uri here is a String from the preview list.
     */
    class ImageLoader implements XPopupImageLoader {
        @Override
        public void loadImage(int position, @NonNull Object uri, @NonNull ImageView imageView) {
            GlideHelper.showImg(ctx, imageView, (String) uri, 0);
        }

        @Override
        public File getImageFile(@NonNull Context context, @NonNull Object uri) {
            File file = null;
            try {
                // Blocks until Glide has downloaded or cached the file. Any exception is printed
                // and null is returned.
                file = Glide.with(context).downloadOnly().load(uri).submit().get();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return file;
        }
    }

}
