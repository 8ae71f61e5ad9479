/*
 * Binds each DetailsEntity in a BaseQuickAdapter list to one row of the supplied layout.
 */
package hjl.xhm.drawing.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import hjl.xhm.drawing.R;
import hjl.xhm.drawing.entity.DetailsEntity;

import java.util.List;

public class DetailsAdapter extends BaseQuickAdapter<DetailsEntity, BaseViewHolder> {

    public DetailsAdapter(int layoutResId, List<DetailsEntity> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, DetailsEntity item) {
        // The stored string is shown as text in tv_content, not loaded as an image; a null value
        // is passed straight to setText.
        helper.setText(R.id.tv_content,item.getDetailsImg());
    }
}
