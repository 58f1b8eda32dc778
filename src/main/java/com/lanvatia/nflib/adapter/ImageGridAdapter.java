/*
 * Feeds a grid of picked images and videos, with an optional trailing add tile, and removes an
 * entry together with its caption, tag and key when its delete icon is tapped. Items live in the
 * images list. While a caller-owned paths list is set, every notifyDataSetChanged rebuilds images
 * from it with progress 100, so paths rather than setImages decides what shows. Captions and tags
 * are stored by path, and getPaths, getCaptions and getTags read them back in images order.
 * Editable mode drops the add tile and hides delete icons, while deletable decides whether delete
 * icons show and react.
 */
package com.lanvatia.nflib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanvatia.nflib.R;
import com.lanvatia.nflib.model.UploadImage;
import com.lanvatia.nflib.utils.ImageLoader2;
import com.lanvatia.wubacountry.widget.ProgressImageView;
import com.lanvatia.wubacountry.widget.UploadImageGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图片adapter
 */
public class ImageGridAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * The add tile is hidden when its position equals this value: with the default 9 and 9 images,
     * the tenth cell is still counted but invisible.
     */
    private int maxCount = 9;
    private List<UploadImage> images = new ArrayList<>();
    private boolean editable; // 编辑模式 已有的不能编辑
    private UploadImageGridView.OnDeleteListener deleteListener;
    /**
     * True by default; only the (Context, boolean) constructor changes it, copying isEditPage.
     */
    private boolean deletable = true;
    /**
     * Captions and tags are keyed by image path, so two images with the same path share one entry,
     * and deleting either one removes it.
     */
    private Map<String, String> captions = new HashMap<>();
    private Map<String, String> tags = new HashMap<>();
    /**
     * Kept index-aligned with paths: a delete at position i also drops the key at i when one
     * exists.
     */
    private List<String> imageKeys = new ArrayList<>();
    /**
     * Null until set, or until getImagePaths or clearImages creates it. While non-null,
     * notifyDataSetChanged rebuilds images from it, and deletes remove entries from it in place.
     */
    private ArrayList<String> paths; // the older screens' picture paths, shown as they change

    public ImageGridAdapter(Context context, boolean isEditPage) {
        this.context = context;
        deletable = isEditPage;
        inflater = LayoutInflater.from(context);
    }

    public ImageGridAdapter(Context context, int maxCount) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.maxCount = maxCount;
    }

    public ImageGridAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Shows the caller's picture paths as they change (refreshed by notifyDataSetChanged);
     * imageKeys hold the keys of the uploaded ones, a deleted picture takes its key along.
     */
    public ImageGridAdapter(Context context, ArrayList<String> paths, List<String> imageKeys, int maxCount) {
        this(context, maxCount);
        this.paths = paths;
        this.imageKeys = imageKeys;
        // Called here so images is filled from paths right after construction rather than at the
        // first outside notify.
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        if (paths != null) {
            images.clear();
            for (String path : paths) {
                UploadImage image = new UploadImage(path);
                image.setProgress(100);
                images.add(image);
            }
        }
        super.notifyDataSetChanged();
    }

    /**
     * Creates and keeps an empty list on first use, so after this call notifyDataSetChanged
     * rebuilds images from paths; callers get the backing list itself.
     */
    public ArrayList<String> getImagePaths() {
        if (paths == null) {
            paths = new ArrayList<>();
        }
        return paths;
    }

    /**
     * Only swaps the source list; the grid changes on the next notifyDataSetChanged.
     */
    public void setImagePaths(ArrayList<String> paths) {
        this.paths = paths;
    }

    public void setImageUrls(ArrayList<String> urls) {
        setImagePaths(urls);
    }

    /**
     * Goes through getImagePaths, so paths ends up non-null and empty; captions, tags and keys
     * stay.
     */
    public void clearImages() {
        getImagePaths().clear();
        images.clear();
    }

    public void clearImageKeys() {
        imageKeys.clear();
    }

    public void putCaption(String path, String caption) {
        captions.put(path, caption);
    }

    public void putTag(String path, String tag) {
        tags.put(path, tag);
    }

    @Override
    public int getCount() {
        // Editable mode shows exactly the images; otherwise one extra cell at index images.size()
        // is the add tile, e.g. 3 images give 4 cells.
        if (editable) {
            return images == null ? 0 : images.size();
        }
        if (images != null) {
            return images.size() + 1;
        }
        return 1;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // A new cell is inflated on every call and the recycled view is ignored, so no view state
        // carries over between positions.
        final View cell = inflater.inflate(R.layout.item_village_grid, null);
        final ImageView delect = cell.findViewById(R.id.img_delect);
        ImageView video = cell.findViewById(R.id.img_video);
        final ProgressImageView photo = cell.findViewById(R.id.img_photo);

        if (images != null) {
            // The position right after the last image is the add tile: no progress ring, no delete
            // icon, and hidden when the position equals maxCount.
            if (i == images.size()) {
                photo.setProgressEnabled(false);
                delect.setVisibility(View.GONE);
                photo.setVisibility(View.VISIBLE);
                photo.setImageResource(R.mipmap.add_temp);
                if (i == maxCount) {
                    photo.setVisibility(View.GONE);
                }
            } else {
                delect.setVisibility(View.VISIBLE);
                String path = images.get(i).getPath();
                // Paths ending in .mp4 get the video badge and no ring. Other images show the ring
                // until progress reaches 100, e.g. 40 shows 40 and 100 shows none.
                if (path != null && path.endsWith(".mp4")) {
                    photo.setProgressEnabled(false);
                    video.setVisibility(View.VISIBLE);
                } else {
                    video.setVisibility(View.GONE);
                    photo.setProgressEnabled(true);
                    if (images.get(i).getProgress() == 100) {
                        photo.setProgressEnabled(false);
                    } else {
                        photo.setProgressEnabled(true);
                        photo.setProgress(images.get(i).getProgress());
                    }
                }
                ImageLoader2.loadImage(path, context, photo);
                // The position is stored on the icon so the click handler knows which entry to
                // remove.
                delect.setTag(i);
                if (deletable) {
                    delect.setVisibility(View.VISIBLE);
                } else {
                    delect.setVisibility(View.GONE);
                }
            }
        }

        // 编辑模式
        if (editable) {
            // Applied last so editable mode overrides the deletable setting above.
            delect.setVisibility(View.GONE);
        }

        delect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!deletable) {
                    return;
                }
                try {
                    // Removes the caption and tag by path, then the image, then the path and key
                    // at the same index, so the lists stay aligned. Any failure, such as an
                    // out-of-range position, is printed and the grid still refreshes.
                    int i = (int) view.getTag();
                    String path = images.get(i).getPath();
                    captions.remove(path);
                    tags.remove(path);
                    images.remove(i);
                    if (paths != null) {
                        paths.remove(i);
                        if (i < imageKeys.size()) imageKeys.remove(i);
                    }
                    if (deleteListener != null) {
                        deleteListener.onDelete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // With paths set, this rebuilds images from the shortened paths list.
                ImageGridAdapter.this.notifyDataSetChanged();
            }
        });
        return cell;
    }

    /**
     * Leaves paths and imageKeys untouched, so while paths is set the next notifyDataSetChanged
     * refills images.
     */
    public void clear() {
        images.clear();
        captions.clear();
        tags.clear();
    }

    public int getImageCount() {
        return images.size();
    }

    @Override
    public boolean isEmpty() {
        // Reports empty only when no image, caption or tag is held, unlike getCount, which is
        // never 0 outside editable mode.
        return images.isEmpty() && captions.isEmpty() && tags.isEmpty();
    }

    public List<UploadImage> getImages() {
        return images;
    }

    public List<String> getPaths() {
        // Builds a new list from images, unlike getImagePaths, which returns the backing paths
        // list.
        List<String> paths = new ArrayList<>();
        for (int i = 0, count = images.size(); i < count; i++) {
            paths.add(images.get(i).getPath());
        }
        return paths;
    }

    public List<String> getCaptions() {
        List<String> caps = new ArrayList<>();
        for (int i = 0, count = images.size(); i < count; i++) {
            // An image without a caption gives a null entry, which keeps positions aligned with
            // images.
            caps.add(captions.get(images.get(i).getPath()));
        }
        return caps;
    }

    public List<String> getTags() {
        List<String> caps = new ArrayList<>();
        for (int i = 0, count = images.size(); i < count; i++) {
            caps.add(tags.get(images.get(i).getPath()));
        }
        return caps;
    }

    // 设置图片及对应的描述
    public void setImagesAndCaptions(List<UploadImage> images, List<String> caps) {
        // caps is read at the same index, so it must hold at least as many entries as images;
        // captions stored earlier for other paths stay.
        this.images = images;
        if (images != null) {
            for (int i = 0, count = images.size(); i < count; i++) {
                String path = images.get(i).getPath();
                captions.put(path, caps.get(i));
            }
        }
        notifyDataSetChanged();
    }

    public void setImages(List<UploadImage> images) {
        this.images = images;
        notifyDataSetChanged();
    }

    public void setImages(List<UploadImage> images, List<String> imageKeys) {
        // The key list is replaced before the notify, so later deletes trim the new keys.
        this.imageKeys = imageKeys;
        setImages(images);
    }

    /**
     * Keys the server gave the uploaded images, in the order the uploads finished.
     */
    public List<String> getImageKeys() {
        return imageKeys;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setDeleteListener(UploadImageGridView.OnDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }


}
