<#ftl output_format="HTML">
<#import "/include/layout.ftl" as layout>
<@layout.page title="选择图标">
<h2>选择图标</h2>
<ul>
<#list ["home", "user", "users", "cog", "list", "lock", "key", "book", "file", "folder", "database", "sitemap",
  "bars", "tags", "search", "bell", "envelope", "calendar", "chart", "globe", "image", "link", "edit", "trash"] as i>
<li><a href="#" onclick="return pick('${i}')">${i}</a></li>
</#list>
</ul>
<script>
function pick(name) {
  var f = window.opener && window.opener.document.getElementById('meIcon');
  if (f) { f.value = name; window.close(); } else { prompt('图标名称', name); }
  return false;
}
</script>
</@layout.page>
